/*
 * Holds the class-name string used as the lazy map key for KeyModule's CaptureViewModel entry.
 */
package com.calsarix.bpdigitized.presentation.capture;

public final class CaptureViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calsarix.bpdigitized.presentation.capture.CaptureViewModel";

  static CaptureViewModel keepFieldType;
}
