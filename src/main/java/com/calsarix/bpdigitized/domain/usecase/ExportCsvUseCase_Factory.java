/*
 * Builds ExportCsvUseCase objects for Dagger from an Android Context and a BPRepository. create
 * captures the two providers in a factory. get then resolves both providers and calls newInstance,
 * which passes the results to the constructor in the same order.
 */
package com.calsarix.bpdigitized.domain.usecase;

import android.content.Context;

import com.calsarix.bpdigitized.domain.repository.BPRepository;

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
public final class ExportCsvUseCase_Factory implements Factory<ExportCsvUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<BPRepository> repositoryProvider;

  private ExportCsvUseCase_Factory(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ExportCsvUseCase get() {
    // Java evaluates arguments left to right, so the Context is fetched before the repository. If
    // either provider throws, no use case is built.
    return newInstance(contextProvider.get(), repositoryProvider.get());
  }

  public static ExportCsvUseCase_Factory create(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider) {
    return new ExportCsvUseCase_Factory(contextProvider, repositoryProvider);
  }

  // Lets callers that already hold a Context and repository build the use case directly, without
  // wrapping them in providers.
  public static ExportCsvUseCase newInstance(Context context, BPRepository repository) {
    return new ExportCsvUseCase(context, repository);
  }
}
