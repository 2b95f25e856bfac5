/*
 * Builds ExportPdfUseCase objects for Dagger from four dependencies: a Context, a BPRepository, a
 * ChartSettingsRepository and an AggregateReadingsUseCase. create stores one provider for each.
 * get resolves all four and hands them to newInstance, which calls the constructor with the same
 * argument order. The aggregation dependency itself needs a CalculateBPZoneUseCase, as
 * AggregateReadingsUseCase_Factory shows, so resolving this provider can build a chain of objects.
 */
package com.calsarix.bpdigitized.domain.usecase;

import android.content.Context;

import com.calsarix.bpdigitized.domain.repository.BPRepository;
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository;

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
public final class ExportPdfUseCase_Factory implements Factory<ExportPdfUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<BPRepository> repositoryProvider;

  private final Provider<ChartSettingsRepository> chartSettingsProvider;

  // Unlike the other three inputs, this one is a use case rather than a repository or Context, so
  // its provider may itself build further objects on each call.
  private final Provider<AggregateReadingsUseCase> aggregateReadingsProvider;

  private ExportPdfUseCase_Factory(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider,
      Provider<ChartSettingsRepository> chartSettingsProvider,
      Provider<AggregateReadingsUseCase> aggregateReadingsProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.chartSettingsProvider = chartSettingsProvider;
    this.aggregateReadingsProvider = aggregateReadingsProvider;
  }

  @Override
  public ExportPdfUseCase get() {
    // Providers run in argument order: context, repository, chart settings, then aggregate
    // readings. An exception in any one of them stops the later ones, and no ExportPdfUseCase is
    // created.
    return newInstance(contextProvider.get(), repositoryProvider.get(), chartSettingsProvider.get(), aggregateReadingsProvider.get());
  }

  public static ExportPdfUseCase_Factory create(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider,
      Provider<ChartSettingsRepository> chartSettingsProvider,
      Provider<AggregateReadingsUseCase> aggregateReadingsProvider) {
    return new ExportPdfUseCase_Factory(contextProvider, repositoryProvider, chartSettingsProvider, aggregateReadingsProvider);
  }

  // The parameter order must match the constructor. Swapping the two repository arguments would
  // not compile because their types differ.
  public static ExportPdfUseCase newInstance(Context context, BPRepository repository,
      ChartSettingsRepository chartSettings, AggregateReadingsUseCase aggregateReadings) {
    return new ExportPdfUseCase(context, repository, chartSettings, aggregateReadings);
  }
}
