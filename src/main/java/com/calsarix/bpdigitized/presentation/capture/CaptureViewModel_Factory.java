/*
 * Builds CaptureViewModel instances for Dagger from three providers held by the factory. create
 * stores the providers, and get pulls one value from each and passes them to newInstance, which
 * calls the constructor. newInstance can also be called directly with ready values.
 */
package com.calsarix.bpdigitized.presentation.capture;

import android.content.Context;

import com.calsarix.bpdigitized.data.ocr.GeminiOcrRecognizer;
import com.calsarix.bpdigitized.data.ocr.OcrRateLimiter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CaptureViewModel_Factory implements Factory<CaptureViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<GeminiOcrRecognizer> geminiProvider;

  private final Provider<OcrRateLimiter> rateLimiterProvider;

  private CaptureViewModel_Factory(Provider<Context> contextProvider,
      Provider<GeminiOcrRecognizer> geminiProvider, Provider<OcrRateLimiter> rateLimiterProvider) {
    this.contextProvider = contextProvider;
    this.geminiProvider = geminiProvider;
    this.rateLimiterProvider = rateLimiterProvider;
  }

  @Override
  public CaptureViewModel get() {
    // Each call asks all three providers again, in constructor order, so every get yields a new
    // view model; whether the context, recognizer or limiter are shared depends on their own
    // bindings.
    return newInstance(contextProvider.get(), geminiProvider.get(), rateLimiterProvider.get());
  }

  public static CaptureViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GeminiOcrRecognizer> geminiProvider, Provider<OcrRateLimiter> rateLimiterProvider) {
    return new CaptureViewModel_Factory(contextProvider, geminiProvider, rateLimiterProvider);
  }

  public static CaptureViewModel newInstance(Context context, GeminiOcrRecognizer gemini,
      OcrRateLimiter rateLimiter) {
    return new CaptureViewModel(context, gemini, rateLimiter);
  }
}
