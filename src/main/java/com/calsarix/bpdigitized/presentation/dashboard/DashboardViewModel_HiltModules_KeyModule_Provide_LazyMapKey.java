/*
 * Holds the same class-name key string, recorded for KeyModule's DashboardViewModel entry rather
 * than the binding.
 */
package com.calsarix.bpdigitized.presentation.dashboard;

public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calsarix.bpdigitized.presentation.dashboard.DashboardViewModel";

  static DashboardViewModel keepFieldType;
}
