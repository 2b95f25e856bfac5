/*
 * Builds DashboardViewModel instances for Dagger from thirteen providers: a context, three
 * repositories, a billing manager and eight use cases. create stores the providers, and get pulls
 * one value from each and passes them to newInstance, which calls the constructor. The factory
 * holds no other state, so the one rule is that argument order in get, newInstance and the
 * constructor stays aligned.
 */
package com.calsarix.bpdigitized.presentation.dashboard;

import android.content.Context;

import com.calsarix.bpdigitized.domain.billing.BillingManager;
import com.calsarix.bpdigitized.domain.repository.BPRepository;
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository;
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository;
import com.calsarix.bpdigitized.domain.usecase.AggregateReadingsUseCase;
import com.calsarix.bpdigitized.domain.usecase.CalculateHealthRiskUseCase;
import com.calsarix.bpdigitized.domain.usecase.ExportCsvUseCase;
import com.calsarix.bpdigitized.domain.usecase.ExportPdfUseCase;
import com.calsarix.bpdigitized.domain.usecase.ExportReadingsUseCase;
import com.calsarix.bpdigitized.domain.usecase.GenerateInsightsUseCase;
import com.calsarix.bpdigitized.domain.usecase.ImportReadingsUseCase;
import com.calsarix.bpdigitized.domain.usecase.SyncToHealthConnectUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Each provider field stays unresolved until get runs, so building the factory builds none of
   * the dependencies.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BPRepository> repositoryProvider;

  private final Provider<UserProfileRepository> profileRepositoryProvider;

  private final Provider<ChartSettingsRepository> chartSettingsProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<AggregateReadingsUseCase> aggregateReadingsProvider;

  private final Provider<ExportReadingsUseCase> exportReadingsProvider;

  private final Provider<ExportCsvUseCase> exportCsvProvider;

  private final Provider<ExportPdfUseCase> exportPdfProvider;

  private final Provider<ImportReadingsUseCase> importReadingsProvider;

  private final Provider<SyncToHealthConnectUseCase> syncToHealthConnectProvider;

  private final Provider<CalculateHealthRiskUseCase> calculateHealthRiskProvider;

  private final Provider<GenerateInsightsUseCase> generateInsightsProvider;

  /**
   * Private so callers go through create; the providers are stored as given, so a null one only
   * fails with a NullPointerException when get calls it.
   */
  private DashboardViewModel_Factory(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider,
      Provider<UserProfileRepository> profileRepositoryProvider,
      Provider<ChartSettingsRepository> chartSettingsProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<AggregateReadingsUseCase> aggregateReadingsProvider,
      Provider<ExportReadingsUseCase> exportReadingsProvider,
      Provider<ExportCsvUseCase> exportCsvProvider,
      Provider<ExportPdfUseCase> exportPdfProvider,
      Provider<ImportReadingsUseCase> importReadingsProvider,
      Provider<SyncToHealthConnectUseCase> syncToHealthConnectProvider,
      Provider<CalculateHealthRiskUseCase> calculateHealthRiskProvider,
      Provider<GenerateInsightsUseCase> generateInsightsProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.chartSettingsProvider = chartSettingsProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.aggregateReadingsProvider = aggregateReadingsProvider;
    this.exportReadingsProvider = exportReadingsProvider;
    this.exportCsvProvider = exportCsvProvider;
    this.exportPdfProvider = exportPdfProvider;
    this.importReadingsProvider = importReadingsProvider;
    this.syncToHealthConnectProvider = syncToHealthConnectProvider;
    this.calculateHealthRiskProvider = calculateHealthRiskProvider;
    this.generateInsightsProvider = generateInsightsProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Asks every provider once per call, left to right in constructor order, so each get returns a
    // new DashboardViewModel; any dependency that a provider hands out more than once is shared
    // between those view models.
    return newInstance(contextProvider.get(), repositoryProvider.get(), profileRepositoryProvider.get(), chartSettingsProvider.get(), billingManagerProvider.get(), aggregateReadingsProvider.get(), exportReadingsProvider.get(), exportCsvProvider.get(), exportPdfProvider.get(), importReadingsProvider.get(), syncToHealthConnectProvider.get(), calculateHealthRiskProvider.get(), generateInsightsProvider.get());
  }

  /**
   * Static entry point that wraps the thirteen providers; each call returns a new factory object
   * and resolves none of them.
   */
  public static DashboardViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider,
      Provider<UserProfileRepository> profileRepositoryProvider,
      Provider<ChartSettingsRepository> chartSettingsProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<AggregateReadingsUseCase> aggregateReadingsProvider,
      Provider<ExportReadingsUseCase> exportReadingsProvider,
      Provider<ExportCsvUseCase> exportCsvProvider, Provider<ExportPdfUseCase> exportPdfProvider,
      Provider<ImportReadingsUseCase> importReadingsProvider,
      Provider<SyncToHealthConnectUseCase> syncToHealthConnectProvider,
      Provider<CalculateHealthRiskUseCase> calculateHealthRiskProvider,
      Provider<GenerateInsightsUseCase> generateInsightsProvider) {
    // Hands the providers over unchanged; none is called here, so creating the factory cannot fail
    // on a missing dependency value.
    return new DashboardViewModel_Factory(contextProvider, repositoryProvider, profileRepositoryProvider, chartSettingsProvider, billingManagerProvider, aggregateReadingsProvider, exportReadingsProvider, exportCsvProvider, exportPdfProvider, importReadingsProvider, syncToHealthConnectProvider, calculateHealthRiskProvider, generateInsightsProvider);
  }

  /**
   * Builds the view model from already resolved values without any providers, so a test or other
   * caller can construct it directly; parameters follow the constructor's order exactly.
   */
  public static DashboardViewModel newInstance(Context context, BPRepository repository,
      UserProfileRepository profileRepository, ChartSettingsRepository chartSettings,
      BillingManager billingManager, AggregateReadingsUseCase aggregateReadings,
      ExportReadingsUseCase exportReadings, ExportCsvUseCase exportCsv, ExportPdfUseCase exportPdf,
      ImportReadingsUseCase importReadings, SyncToHealthConnectUseCase syncToHealthConnect,
      CalculateHealthRiskUseCase calculateHealthRisk, GenerateInsightsUseCase generateInsights) {
    // Every parameter type is distinct, so passing arguments out of order fails to compile instead
    // of silently swapping two dependencies.
    return new DashboardViewModel(context, repository, profileRepository, chartSettings, billingManager, aggregateReadings, exportReadings, exportCsv, exportPdf, importReadings, syncToHealthConnect, calculateHealthRisk, generateInsights);
  }
}
