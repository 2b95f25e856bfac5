/*
 * Supplies the Dagger graph with GeminiOcrRecognizer objects, each built by its no-argument
 * constructor.
 */
package com.calsarix.bpdigitized.data.ocr;

import dagger.internal.Factory;

public final class GeminiOcrRecognizer_Factory implements Factory<GeminiOcrRecognizer> {
  @Override
  public GeminiOcrRecognizer get() {
    return newInstance();
  }

  public static GeminiOcrRecognizer_Factory create() {
    // Hands out one factory shared across the process, but each get call still builds a new
    // recognizer.
    return InstanceHolder.INSTANCE;
  }

  public static GeminiOcrRecognizer newInstance() {
    return new GeminiOcrRecognizer();
  }

  private static final class InstanceHolder {
    static final GeminiOcrRecognizer_Factory INSTANCE = new GeminiOcrRecognizer_Factory();
  }
}
