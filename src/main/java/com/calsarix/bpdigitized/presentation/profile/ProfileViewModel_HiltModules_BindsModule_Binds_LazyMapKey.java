/*
 * Names ProfileViewModel by its fully qualified class name, the string form of the binds entry's
 * key.
 */
package com.calsarix.bpdigitized.presentation.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calsarix.bpdigitized.presentation.profile.ProfileViewModel";

  static ProfileViewModel keepFieldType;
}
