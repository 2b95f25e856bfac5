/*
 * Creates ChartSettingsRepositoryImpl objects backed by a preferences DataStore taken from the
 * Dagger graph. The factory keeps only the provider, so the DataStore is fetched lazily on each
 * get. Tests can call newInstance directly with any DataStore.
 */
package com.calsarix.bpdigitized.data.repository;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChartSettingsRepositoryImpl_Factory implements Factory<ChartSettingsRepositoryImpl> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private ChartSettingsRepositoryImpl_Factory(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public ChartSettingsRepositoryImpl get() {
    // Each call builds a separate repository, though all of them may wrap the same DataStore if
    // the provider returns one shared instance.
    return newInstance(dataStoreProvider.get());
  }

  public static ChartSettingsRepositoryImpl_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new ChartSettingsRepositoryImpl_Factory(dataStoreProvider);
  }

  public static ChartSettingsRepositoryImpl newInstance(DataStore<Preferences> dataStore) {
    return new ChartSettingsRepositoryImpl(dataStore);
  }
}
