/*
 * Stores DashboardViewModel's fully qualified class name, the string the lazy class key matches
 * against.
 */
package com.calsarix.bpdigitized.presentation.dashboard;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calsarix.bpdigitized.presentation.dashboard.DashboardViewModel";

  static DashboardViewModel keepFieldType;
}
