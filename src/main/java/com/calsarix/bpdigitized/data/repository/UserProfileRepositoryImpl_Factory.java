/*
 * Builds UserProfileRepositoryImpl objects on top of a preferences DataStore from the Dagger
 * graph. Nothing is fetched until get runs, which then pulls the DataStore and constructs a new
 * repository around it.
 */
package com.calsarix.bpdigitized.data.repository;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserProfileRepositoryImpl_Factory implements Factory<UserProfileRepositoryImpl> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private UserProfileRepositoryImpl_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public UserProfileRepositoryImpl get() {
    return newInstance(dataStoreProvider.get());
  }

  public static UserProfileRepositoryImpl_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new UserProfileRepositoryImpl_Factory(dataStoreProvider);
  }

  /**
   * Direct construction path that skips the provider, so any DataStore can be supplied.
   */
  public static UserProfileRepositoryImpl newInstance(DataStore<Preferences> dataStore) {
    return new UserProfileRepositoryImpl(dataStore);
  }
}
