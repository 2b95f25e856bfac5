/*
 * Supplies a TesseractRecognizer by passing a Context from the Dagger graph to the DataModule
 * object's provideTesseractRecognizer method. The Context is fetched only when get runs, and the
 * module's result is checked before it is returned.
 */
package com.calsarix.bpdigitized.di;

import android.content.Context;

import com.calsarix.bpdigitized.data.ocr.TesseractRecognizer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideTesseractRecognizerFactory implements Factory<TesseractRecognizer> {
  private final Provider<Context> contextProvider;

  private DataModule_ProvideTesseractRecognizerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TesseractRecognizer get() {
    return provideTesseractRecognizer(contextProvider.get());
  }

  public static DataModule_ProvideTesseractRecognizerFactory create(
      Provider<Context> contextProvider) {
    return new DataModule_ProvideTesseractRecognizerFactory(contextProvider);
  }

  public static TesseractRecognizer provideTesseractRecognizer(Context context) {
    // A null result from the module causes a NullPointerException here rather than letting a null
    // recognizer enter the graph.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideTesseractRecognizer(context));
  }
}
