/*
 * Supplies a SnoozeReceiver with its reminder repository and reminder scheduler by copying values
 * from two Dagger providers into the receiver's fields. injectMembers performs both assignments in
 * one call, taking a fresh value from each provider. The receiver should not touch either field
 * until this injection has run, since both stay unset until then.
 */
package com.calsarix.bpdigitized.data.reminder;

import com.calsarix.bpdigitized.domain.repository.ReminderRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SnoozeReceiver_MembersInjector implements MembersInjector<SnoozeReceiver> {
  private final Provider<ReminderRepository> reminderRepositoryProvider;

  private final Provider<ReminderScheduler> reminderSchedulerProvider;

  private SnoozeReceiver_MembersInjector(Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    this.reminderSchedulerProvider = reminderSchedulerProvider;
  }

  @Override
  public void injectMembers(SnoozeReceiver instance) {
    // Runs both setters back to back; if a provider throws, the remaining field is left unset.
    injectReminderRepository(instance, reminderRepositoryProvider.get());
    injectReminderScheduler(instance, reminderSchedulerProvider.get());
  }

  public static MembersInjector<SnoozeReceiver> create(
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    return new SnoozeReceiver_MembersInjector(reminderRepositoryProvider, reminderSchedulerProvider);
  }

  public static void injectReminderRepository(SnoozeReceiver instance,
      ReminderRepository reminderRepository) {
    instance.reminderRepository = reminderRepository;
  }

  public static void injectReminderScheduler(SnoozeReceiver instance,
      ReminderScheduler reminderScheduler) {
    instance.reminderScheduler = reminderScheduler;
  }
}
