/*
 * Names OnboardingViewModel by its fully qualified class name, the string form of the binds
 * entry's key.
 */
package com.calsarix.bpdigitized.presentation.onboarding;

public final class OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calsarix.bpdigitized.presentation.onboarding.OnboardingViewModel";

  static OnboardingViewModel keepFieldType;
}
