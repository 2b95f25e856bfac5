/*
 * Supplies CalculateHealthRiskUseCase objects through Dagger's Factory interface. Both get and
 * newInstance call the no-argument constructor, so every request gets a new object. create hands
 * out one shared, stateless factory held in a nested holder class.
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
public final class CalculateHealthRiskUseCase_Factory implements Factory<CalculateHealthRiskUseCase> {
  @Override
  public CalculateHealthRiskUseCase get() {
    return newInstance();
  }

  public static CalculateHealthRiskUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CalculateHealthRiskUseCase newInstance() {
    return new CalculateHealthRiskUseCase();
  }

  // Loading this nested class is what builds INSTANCE, which defers creation until create first
  // runs.
  private static final class InstanceHolder {
    static final CalculateHealthRiskUseCase_Factory INSTANCE = new CalculateHealthRiskUseCase_Factory();
  }
}
