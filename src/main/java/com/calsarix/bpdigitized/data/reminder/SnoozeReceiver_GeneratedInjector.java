package com.calsarix.bpdigitized.data.reminder;

/**
 * Lets the Dagger component fill in the dependencies of a SnoozeReceiver.
 */
public interface SnoozeReceiver_GeneratedInjector {
  void injectSnoozeReceiver(SnoozeReceiver snoozeReceiver);
}
