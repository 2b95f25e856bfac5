/*
 * Builds RemindersViewModel instances for Dagger from two providers, a reminder repository and a
 * reminder scheduler. create stores both providers. get resolves them on every call and passes the
 * values to newInstance, which runs the constructor. The factory holds only these providers, so
 * each get returns a new view model.
 */
package com.calsarix.bpdigitized.presentation.reminders;

import com.calsarix.bpdigitized.data.reminder.ReminderScheduler;
import com.calsarix.bpdigitized.domain.repository.ReminderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemindersViewModel_Factory implements Factory<RemindersViewModel> {
  private final Provider<ReminderRepository> reminderRepositoryProvider;

  private final Provider<ReminderScheduler> reminderSchedulerProvider;

  private RemindersViewModel_Factory(Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    this.reminderSchedulerProvider = reminderSchedulerProvider;
  }

  @Override
  public RemindersViewModel get() {
    // The repository is resolved before the scheduler, matching the constructor's parameter order.
    return newInstance(reminderRepositoryProvider.get(), reminderSchedulerProvider.get());
  }

  public static RemindersViewModel_Factory create(
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    return new RemindersViewModel_Factory(reminderRepositoryProvider, reminderSchedulerProvider);
  }

  /**
   * Static, so a caller with both dependencies at hand can construct the view model directly.
   */
  public static RemindersViewModel newInstance(ReminderRepository reminderRepository,
      ReminderScheduler reminderScheduler) {
    return new RemindersViewModel(reminderRepository, reminderScheduler);
  }
}
