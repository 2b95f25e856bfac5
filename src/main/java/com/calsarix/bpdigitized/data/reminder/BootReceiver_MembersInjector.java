/*
 * Fills a BootReceiver's reminder repository and reminder scheduler fields from two Dagger
 * providers. injectMembers asks each provider once per call and writes the results straight into
 * the receiver's fields through the two static setters. The receiver must therefore exist before
 * injection, and its code cannot rely on those fields until injectMembers returns.
 */
package com.calsarix.bpdigitized.data.reminder;

import com.calsarix.bpdigitized.domain.repository.ReminderRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<ReminderRepository> reminderRepositoryProvider;

  private final Provider<ReminderScheduler> reminderSchedulerProvider;

  private BootReceiver_MembersInjector(Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    this.reminderSchedulerProvider = reminderSchedulerProvider;
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    // The repository is set before the scheduler, but neither setter reads the other field, so
    // nothing depends on this order.
    injectReminderRepository(instance, reminderRepositoryProvider.get());
    injectReminderScheduler(instance, reminderSchedulerProvider.get());
  }

  public static MembersInjector<BootReceiver> create(
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<ReminderScheduler> reminderSchedulerProvider) {
    return new BootReceiver_MembersInjector(reminderRepositoryProvider, reminderSchedulerProvider);
  }

  public static void injectReminderRepository(BootReceiver instance,
      ReminderRepository reminderRepository) {
    instance.reminderRepository = reminderRepository;
  }

  public static void injectReminderScheduler(BootReceiver instance,
      ReminderScheduler reminderScheduler) {
    instance.reminderScheduler = reminderScheduler;
  }
}
