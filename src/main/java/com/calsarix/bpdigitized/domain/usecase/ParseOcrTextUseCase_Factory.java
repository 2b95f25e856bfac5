/*
 * Supplies ParseOcrTextUseCase objects through Dagger's Factory interface. get and newInstance
 * both call the no-argument constructor, so a new parser object is returned each time, and create
 * always gives back the same factory.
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
public final class ParseOcrTextUseCase_Factory implements Factory<ParseOcrTextUseCase> {
  @Override
  public ParseOcrTextUseCase get() {
    return newInstance();
  }

  public static ParseOcrTextUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ParseOcrTextUseCase newInstance() {
    return new ParseOcrTextUseCase();
  }

  // INSTANCE is built once, the first time create reads it through this class.
  private static final class InstanceHolder {
    static final ParseOcrTextUseCase_Factory INSTANCE = new ParseOcrTextUseCase_Factory();
  }
}
