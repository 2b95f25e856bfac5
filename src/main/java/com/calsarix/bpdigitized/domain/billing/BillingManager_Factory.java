/*
 * Supplies BillingManager objects through Dagger's Factory interface. Both get and newInstance
 * call the no-argument constructor, so each call yields a fresh BillingManager, while create
 * always returns one shared factory.
 */
package com.calsarix.bpdigitized.domain.billing;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class BillingManager_Factory implements Factory<BillingManager> {
  @Override
  public BillingManager get() {
    return newInstance();
  }

  public static BillingManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BillingManager newInstance() {
    return new BillingManager();
  }

  // The JVM builds INSTANCE only when create first loads this holder class, and builds it once.
  private static final class InstanceHolder {
    static final BillingManager_Factory INSTANCE = new BillingManager_Factory();
  }
}
