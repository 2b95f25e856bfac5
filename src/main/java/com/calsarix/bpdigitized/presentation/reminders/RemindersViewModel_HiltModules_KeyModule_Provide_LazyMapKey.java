/*
 * Names RemindersViewModel by its fully qualified class name, the string form of the key-set
 * entry's key.
 */
package com.calsarix.bpdigitized.presentation.reminders;

public final class RemindersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calsarix.bpdigitized.presentation.reminders.RemindersViewModel";

  static RemindersViewModel keepFieldType;
}
