/*
 * Creates ReminderRepositoryImpl objects over a preferences DataStore supplied by Dagger. The
 * DataStore is pulled from its provider each time get is called and passed straight to the
 * constructor.
 */
package com.calsarix.bpdigitized.data.repository;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReminderRepositoryImpl_Factory implements Factory<ReminderRepositoryImpl> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private ReminderRepositoryImpl_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public ReminderRepositoryImpl get() {
    return newInstance(dataStoreProvider.get());
  }

  public static ReminderRepositoryImpl_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new ReminderRepositoryImpl_Factory(dataStoreProvider);
  }

  /**
   * Bypasses the provider, letting callers such as tests pass in their own DataStore.
   */
  public static ReminderRepositoryImpl newInstance(DataStore<Preferences> dataStore) {
    return new ReminderRepositoryImpl(dataStore);
  }
}
