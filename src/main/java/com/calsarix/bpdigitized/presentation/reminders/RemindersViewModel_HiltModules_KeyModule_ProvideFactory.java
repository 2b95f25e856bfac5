/*
 * Supplies the key-set entry for RemindersViewModel as a Dagger factory. get and provide both
 * delegate to KeyModule.provide, which returns true.
 */
package com.calsarix.bpdigitized.presentation.reminders;

import dagger.internal.Factory;

public final class RemindersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RemindersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RemindersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is created only when create first touches InstanceHolder, and class
   * initialization runs that exactly once.
   */
  private static final class InstanceHolder {
    static final RemindersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RemindersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
