/*
 * Builds ImportReadingsUseCase objects for Dagger from a Context, a BPRepository and a
 * CalculateBPZoneUseCase. create stores one provider for each. Each get resolves them and hands
 * the results to newInstance, which forwards them to the constructor. The zone use case is the
 * same type that AggregateReadingsUseCase receives, so both consumers draw from the same kind of
 * provider.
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
public final class ImportReadingsUseCase_Factory implements Factory<ImportReadingsUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<BPRepository> repositoryProvider;

  // Supplies the CalculateBPZoneUseCase passed to the constructor. The zone calculator has no
  // dependencies of its own, as CalculateBPZoneUseCase_Factory shows.
  private final Provider<CalculateBPZoneUseCase> calculateZoneProvider;

  private ImportReadingsUseCase_Factory(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider,
      Provider<CalculateBPZoneUseCase> calculateZoneProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.calculateZoneProvider = calculateZoneProvider;
  }

  @Override
  public ImportReadingsUseCase get() {
    // Evaluation runs left to right: context, repository, then zone use case. If any provider
    // throws, the remaining ones are not called.
    return newInstance(contextProvider.get(), repositoryProvider.get(), calculateZoneProvider.get());
  }

  public static ImportReadingsUseCase_Factory create(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider,
      Provider<CalculateBPZoneUseCase> calculateZoneProvider) {
    return new ImportReadingsUseCase_Factory(contextProvider, repositoryProvider, calculateZoneProvider);
  }

  // Argument order must mirror the constructor. It is the direct route for callers that already
  // hold all three objects.
  public static ImportReadingsUseCase newInstance(Context context, BPRepository repository,
      CalculateBPZoneUseCase calculateZone) {
    return new ImportReadingsUseCase(context, repository, calculateZone);
  }
}
