/*
 * Builds OnboardingViewModel instances for Dagger by holding one provider for each constructor
 * dependency and resolving those providers on every request. create wraps the four providers in a
 * factory. get asks each provider for a value and passes the results to newInstance, which calls
 * the constructor directly. The factory keeps no state beyond the four providers, so every get
 * call yields a new view model. Whether the repositories and scheduler are shared between view
 * models depends on how their own providers are scoped.
 */
package com.calsarix.bpdigitized.presentation.onboarding;

import com.calsarix.bpdigitized.data.reminder.ReminderScheduler;
import com.calsarix.bpdigitized.domain.repository.OnboardingRepository;
import com.calsarix.bpdigitized.domain.repository.ReminderRepository;
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private final Provider<ReminderRepository> reminderRepositoryProvider;

  private final Provider<ReminderScheduler> reminderSchedulerProvider;

  private OnboardingViewModel_Factory(Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    this.reminderSchedulerProvider = reminderSchedulerProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Each provider is read again on every call, in the order onboarding, user profile, reminder
    // repository, scheduler, which matches the constructor's parameter list.
    return newInstance(onboardingRepositoryProvider.get(), userProfileRepositoryProvider.get(), reminderRepositoryProvider.get(), reminderSchedulerProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    return new OnboardingViewModel_Factory(onboardingRepositoryProvider, userProfileRepositoryProvider, reminderRepositoryProvider, reminderSchedulerProvider);
  }

  /**
   * Static, so callers that already hold the four dependencies can build the view model without
   * wrapping them in providers.
   */
  public static OnboardingViewModel newInstance(OnboardingRepository onboardingRepository,
      UserProfileRepository userProfileRepository, ReminderRepository reminderRepository,
      ReminderScheduler reminderScheduler) {
    return new OnboardingViewModel(onboardingRepository, userProfileRepository, reminderRepository, reminderScheduler);
  }
}
