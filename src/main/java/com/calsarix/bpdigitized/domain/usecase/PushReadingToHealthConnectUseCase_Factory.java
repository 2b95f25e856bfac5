/*
 * Builds PushReadingToHealthConnectUseCase objects for Dagger, each needing only an Android
 * Context. create wraps the context provider in a factory, and get resolves a Context per call and
 * passes it through newInstance to the constructor.
 */
package com.calsarix.bpdigitized.domain.usecase;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class PushReadingToHealthConnectUseCase_Factory implements Factory<PushReadingToHealthConnectUseCase> {
  private final Provider<Context> contextProvider;

  private PushReadingToHealthConnectUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PushReadingToHealthConnectUseCase get() {
    // A Context is requested on every get. Which Context arrives, and whether it is shared,
    // depends on the provider's binding.
    return newInstance(contextProvider.get());
  }

  public static PushReadingToHealthConnectUseCase_Factory create(
      Provider<Context> contextProvider) {
    return new PushReadingToHealthConnectUseCase_Factory(contextProvider);
  }

  // Builds the use case straight from a Context the caller already holds, skipping the provider.
  public static PushReadingToHealthConnectUseCase newInstance(Context context) {
    return new PushReadingToHealthConnectUseCase(context);
  }
}
