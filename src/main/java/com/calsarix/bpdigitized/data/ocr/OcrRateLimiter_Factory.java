/*
 * Builds an OcrRateLimiter from a Context that Dagger supplies. The Context is pulled from its
 * provider only when get is called, not when the factory is created.
 */
package com.calsarix.bpdigitized.data.ocr;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OcrRateLimiter_Factory implements Factory<OcrRateLimiter> {
  private final Provider<Context> contextProvider;

  private OcrRateLimiter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OcrRateLimiter get() {
    // Each call asks the provider for a Context and builds a separate limiter from it.
    return newInstance(contextProvider.get());
  }

  public static OcrRateLimiter_Factory create(Provider<Context> contextProvider) {
    return new OcrRateLimiter_Factory(contextProvider);
  }

  public static OcrRateLimiter newInstance(Context context) {
    return new OcrRateLimiter(context);
  }
}
