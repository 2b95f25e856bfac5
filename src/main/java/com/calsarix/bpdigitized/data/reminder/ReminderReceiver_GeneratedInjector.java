package com.calsarix.bpdigitized.data.reminder;

/**
 * Lets the Dagger component fill in the dependencies of a ReminderReceiver.
 */
public interface ReminderReceiver_GeneratedInjector {
  void injectReminderReceiver(ReminderReceiver reminderReceiver);
}
