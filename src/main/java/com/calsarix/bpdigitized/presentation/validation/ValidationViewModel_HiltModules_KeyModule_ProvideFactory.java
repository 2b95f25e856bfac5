/*
 * Supplies the key-set entry for ValidationViewModel as a Dagger factory. get and provide both
 * delegate to KeyModule.provide, which returns true.
 */
package com.calsarix.bpdigitized.presentation.validation;

import dagger.internal.Factory;

public final class ValidationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ValidationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ValidationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is built only when create first touches InstanceHolder, and class
   * initialization runs that exactly once.
   */
  private static final class InstanceHolder {
    static final ValidationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ValidationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
