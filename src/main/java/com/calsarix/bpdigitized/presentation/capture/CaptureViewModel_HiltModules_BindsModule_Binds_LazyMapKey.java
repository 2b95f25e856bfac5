/*
 * Holds the class-name string used as the lazy map key for CaptureViewModel's binding.
 */
package com.calsarix.bpdigitized.presentation.capture;

public final class CaptureViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calsarix.bpdigitized.presentation.capture.CaptureViewModel";

  static CaptureViewModel keepFieldType;
}
