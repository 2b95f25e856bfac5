/*
 * Builds AggregateReadingsUseCase objects for Dagger, each wired to a CalculateBPZoneUseCase.
 * create stores the provider, and get asks that provider for a zone use case at call time and
 * passes it to newInstance, which calls the constructor.
 */
package com.calsarix.bpdigitized.domain.usecase;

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
public final class AggregateReadingsUseCase_Factory implements Factory<AggregateReadingsUseCase> {
  private final Provider<CalculateBPZoneUseCase> calculateZoneProvider;

  private AggregateReadingsUseCase_Factory(
      Provider<CalculateBPZoneUseCase> calculateZoneProvider) {
    this.calculateZoneProvider = calculateZoneProvider;
  }

  @Override
  public AggregateReadingsUseCase get() {
    // The provider is queried on every get. Whether separate results share one
    // CalculateBPZoneUseCase depends on how that provider is bound, not on this factory.
    return newInstance(calculateZoneProvider.get());
  }

  public static AggregateReadingsUseCase_Factory create(
      Provider<CalculateBPZoneUseCase> calculateZoneProvider) {
    return new AggregateReadingsUseCase_Factory(calculateZoneProvider);
  }

  public static AggregateReadingsUseCase newInstance(CalculateBPZoneUseCase calculateZone) {
    return new AggregateReadingsUseCase(calculateZone);
  }
}
