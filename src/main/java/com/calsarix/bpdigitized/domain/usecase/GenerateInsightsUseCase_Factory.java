/*
 * Supplies GenerateInsightsUseCase objects through Dagger's Factory interface. get delegates to
 * newInstance, which calls the no-argument constructor each time. create returns one lazily built
 * factory shared by all callers.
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
public final class GenerateInsightsUseCase_Factory implements Factory<GenerateInsightsUseCase> {
  @Override
  public GenerateInsightsUseCase get() {
    return newInstance();
  }

  public static GenerateInsightsUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GenerateInsightsUseCase newInstance() {
    return new GenerateInsightsUseCase();
  }

  // The holder class is initialised on first access, so the shared factory exists only once create
  // has been called.
  private static final class InstanceHolder {
    static final GenerateInsightsUseCase_Factory INSTANCE = new GenerateInsightsUseCase_Factory();
  }
}
