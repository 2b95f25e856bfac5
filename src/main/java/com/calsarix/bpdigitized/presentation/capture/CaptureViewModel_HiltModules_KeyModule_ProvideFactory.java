/*
 * Supplies the KeyModule marker value through one shared factory, built lazily by the holder class
 * on the first call to create.
 */
package com.calsarix.bpdigitized.presentation.capture;

import dagger.internal.Factory;

public final class CaptureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaptureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaptureViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Class initialization runs once, on first access, so the instance is built once without
     * locks.
     */
    static final CaptureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaptureViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
