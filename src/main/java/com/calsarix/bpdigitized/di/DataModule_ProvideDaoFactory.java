/*
 * Obtains a BPReadingDao from a BPDatabase by delegating to the DataModule object's provideDao
 * method. The database comes from its provider on each get call.
 */
package com.calsarix.bpdigitized.di;

import com.calsarix.bpdigitized.data.local.BPDatabase;
import com.calsarix.bpdigitized.data.local.BPReadingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideDaoFactory implements Factory<BPReadingDao> {
  private final Provider<BPDatabase> dbProvider;

  private DataModule_ProvideDaoFactory(Provider<BPDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BPReadingDao get() {
    return provideDao(dbProvider.get());
  }

  public static DataModule_ProvideDaoFactory create(Provider<BPDatabase> dbProvider) {
    return new DataModule_ProvideDaoFactory(dbProvider);
  }

  public static BPReadingDao provideDao(BPDatabase db) {
    // Fails with a NullPointerException if the module returns null, because a provides method may
    // not yield null here.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideDao(db));
  }
}
