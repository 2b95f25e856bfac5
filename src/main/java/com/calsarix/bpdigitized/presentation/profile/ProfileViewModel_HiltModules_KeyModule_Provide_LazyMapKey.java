/*
 * Names ProfileViewModel by its fully qualified class name, the string form of the key-set entry's
 * key.
 */
package com.calsarix.bpdigitized.presentation.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calsarix.bpdigitized.presentation.profile.ProfileViewModel";

  static ProfileViewModel keepFieldType;
}
