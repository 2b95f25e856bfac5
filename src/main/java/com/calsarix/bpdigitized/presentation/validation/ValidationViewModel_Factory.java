/*
 * Builds ValidationViewModel instances for Dagger from three providers: a SavedStateHandle, a
 * blood-pressure repository and a zone-calculation use case. create stores the providers. get
 * resolves all three on each call and forwards them to newInstance, which runs the constructor. No
 * other state is held, so every get call produces a new view model, each with the SavedStateHandle
 * that its provider returns at that moment.
 */
package com.calsarix.bpdigitized.presentation.validation;

import androidx.lifecycle.SavedStateHandle;

import com.calsarix.bpdigitized.domain.repository.BPRepository;
import com.calsarix.bpdigitized.domain.usecase.CalculateBPZoneUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ValidationViewModel_Factory implements Factory<ValidationViewModel> {
  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<BPRepository> repositoryProvider;

  private final Provider<CalculateBPZoneUseCase> calculateZoneProvider;

  private ValidationViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<BPRepository> repositoryProvider,
      Provider<CalculateBPZoneUseCase> calculateZoneProvider) {
    this.savedStateProvider = savedStateProvider;
    this.repositoryProvider = repositoryProvider;
    this.calculateZoneProvider = calculateZoneProvider;
  }

  @Override
  public ValidationViewModel get() {
    // Arguments follow the constructor order: saved state, repository, zone calculator. Each
    // provider is queried anew on every call.
    return newInstance(savedStateProvider.get(), repositoryProvider.get(), calculateZoneProvider.get());
  }

  public static ValidationViewModel_Factory create(Provider<SavedStateHandle> savedStateProvider,
      Provider<BPRepository> repositoryProvider,
      Provider<CalculateBPZoneUseCase> calculateZoneProvider) {
    return new ValidationViewModel_Factory(savedStateProvider, repositoryProvider, calculateZoneProvider);
  }

  /**
   * Static, so a caller already holding the three dependencies can build the view model without
   * providers.
   */
  public static ValidationViewModel newInstance(SavedStateHandle savedState,
      BPRepository repository, CalculateBPZoneUseCase calculateZone) {
    return new ValidationViewModel(savedState, repository, calculateZone);
  }
}
