package com.calsarix.bpdigitized.data.reminder;

/**
 * Lets the Dagger component fill in the dependencies of a BootReceiver.
 */
public interface BootReceiver_GeneratedInjector {
  void injectBootReceiver(BootReceiver bootReceiver);
}
