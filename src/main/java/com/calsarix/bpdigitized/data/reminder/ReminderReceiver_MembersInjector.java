/*
 * Injects a ReminderReceiver with a reminder repository and a reminder scheduler drawn from Dagger
 * providers. The providers are stored at creation, and each injectMembers call fetches one value
 * from each and assigns it directly to the matching receiver field. The static setters can also be
 * called on their own, so a test can supply its own repository or scheduler.
 */
package com.calsarix.bpdigitized.data.reminder;

import com.calsarix.bpdigitized.domain.repository.ReminderRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ReminderReceiver_MembersInjector implements MembersInjector<ReminderReceiver> {
  private final Provider<ReminderRepository> reminderRepositoryProvider;

  private final Provider<ReminderScheduler> reminderSchedulerProvider;

  private ReminderReceiver_MembersInjector(
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    this.reminderSchedulerProvider = reminderSchedulerProvider;
  }

  @Override
  public void injectMembers(ReminderReceiver instance) {
    // Each injection asks the providers again, so two receivers get the same objects only if the
    // bindings behind the providers are scoped.
    injectReminderRepository(instance, reminderRepositoryProvider.get());
    injectReminderScheduler(instance, reminderSchedulerProvider.get());
  }

  public static MembersInjector<ReminderReceiver> create(
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    return new ReminderReceiver_MembersInjector(reminderRepositoryProvider, reminderSchedulerProvider);
  }

  public static void injectReminderRepository(ReminderReceiver instance,
      ReminderRepository reminderRepository) {
    instance.reminderRepository = reminderRepository;
  }

  public static void injectReminderScheduler(ReminderReceiver instance,
      ReminderScheduler reminderScheduler) {
    instance.reminderScheduler = reminderScheduler;
  }
}
