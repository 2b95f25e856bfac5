/*
 * Builds ExportReadingsUseCase objects for Dagger from a Context, a BPRepository and a
 * kotlinx.serialization Json instance. create keeps the three providers. get pulls one value from
 * each at call time and passes them through newInstance to the constructor.
 */
package com.calsarix.bpdigitized.domain.usecase;

import android.content.Context;

import com.calsarix.bpdigitized.domain.repository.BPRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ExportReadingsUseCase_Factory implements Factory<ExportReadingsUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<BPRepository> repositoryProvider;

  // Supplies the kotlinx.serialization Json instance given to the use case. Which configuration it
  // carries is decided by whatever binds this provider.
  private final Provider<Json> jsonProvider;

  private ExportReadingsUseCase_Factory(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider, Provider<Json> jsonProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public ExportReadingsUseCase get() {
    // Arguments are resolved left to right, so the context is read first and the Json instance
    // last. A failure in any provider aborts construction.
    return newInstance(contextProvider.get(), repositoryProvider.get(), jsonProvider.get());
  }

  public static ExportReadingsUseCase_Factory create(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider, Provider<Json> jsonProvider) {
    return new ExportReadingsUseCase_Factory(contextProvider, repositoryProvider, jsonProvider);
  }

  public static ExportReadingsUseCase newInstance(Context context, BPRepository repository,
      Json json) {
    return new ExportReadingsUseCase(context, repository, json);
  }
}
