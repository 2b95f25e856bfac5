/*
 * Names ValidationViewModel by its fully qualified class name, the string form of the binds
 * entry's key.
 */
package com.calsarix.bpdigitized.presentation.validation;

public final class ValidationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calsarix.bpdigitized.presentation.validation.ValidationViewModel";

  static ValidationViewModel keepFieldType;
}
