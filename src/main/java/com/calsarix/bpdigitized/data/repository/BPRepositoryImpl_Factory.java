/*
 * Provides BPRepositoryImpl instances built around a BPReadingDao obtained from the Dagger graph.
 * The DAO is taken from its provider on every get call.
 */
package com.calsarix.bpdigitized.data.repository;

import com.calsarix.bpdigitized.data.local.BPReadingDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BPRepositoryImpl_Factory implements Factory<BPRepositoryImpl> {
  private final Provider<BPReadingDao> daoProvider;

  private BPRepositoryImpl_Factory(Provider<BPReadingDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public BPRepositoryImpl get() {
    // A new repository object is created per call; whether callers share one depends on how the
    // graph scopes this binding.
    return newInstance(daoProvider.get());
  }

  public static BPRepositoryImpl_Factory create(Provider<BPReadingDao> daoProvider) {
    return new BPRepositoryImpl_Factory(daoProvider);
  }

  public static BPRepositoryImpl newInstance(BPReadingDao dao) {
    return new BPRepositoryImpl(dao);
  }
}
