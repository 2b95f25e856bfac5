/*
 * Supplies CalculateBPZoneUseCase objects through Dagger's Factory interface. get and newInstance
 * both build a new instance with no dependencies, and create returns a single shared factory.
 * AggregateReadingsUseCase_Factory and ImportReadingsUseCase_Factory receive these objects through
 * their providers.
 */
package com.calsarix.bpdigitized.domain.usecase;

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
public final class CalculateBPZoneUseCase_Factory implements Factory<CalculateBPZoneUseCase> {
  @Override
  public CalculateBPZoneUseCase get() {
    return newInstance();
  }

  public static CalculateBPZoneUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CalculateBPZoneUseCase newInstance() {
    return new CalculateBPZoneUseCase();
  }

  // INSTANCE is created lazily, when create first touches this class, and only once per class
  // loader.
  private static final class InstanceHolder {
    static final CalculateBPZoneUseCase_Factory INSTANCE = new CalculateBPZoneUseCase_Factory();
  }
}
