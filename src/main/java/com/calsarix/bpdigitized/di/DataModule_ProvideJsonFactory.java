/*
 * Exposes the Json configuration made by DataModule to the Dagger graph through a factory shared
 * across the process.
 */
package com.calsarix.bpdigitized.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class DataModule_ProvideJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return provideJson();
  }

  public static DataModule_ProvideJsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json provideJson() {
    // Calls the module on every request and rejects a null result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideJson());
  }

  private static final class InstanceHolder {
    static final DataModule_ProvideJsonFactory INSTANCE = new DataModule_ProvideJsonFactory();
  }
}
