/*
 * Builds SyncToHealthConnectUseCase objects for Dagger from a Context and a BPRepository. create
 * stores both providers. Each get resolves them in order and calls newInstance, which passes them
 * to the constructor. Unlike PushReadingToHealthConnectUseCase_Factory, this factory also supplies
 * the repository.
 */
package com.calsarix.bpdigitized.domain.usecase;

import android.content.Context;

import com.calsarix.bpdigitized.domain.repository.BPRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class SyncToHealthConnectUseCase_Factory implements Factory<SyncToHealthConnectUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<BPRepository> repositoryProvider;

  private SyncToHealthConnectUseCase_Factory(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SyncToHealthConnectUseCase get() {
    // The Context is fetched before the repository, because Java evaluates arguments left to
    // right. If either provider throws, the use case is not created.
    return newInstance(contextProvider.get(), repositoryProvider.get());
  }

  public static SyncToHealthConnectUseCase_Factory create(Provider<Context> contextProvider,
      Provider<BPRepository> repositoryProvider) {
    return new SyncToHealthConnectUseCase_Factory(contextProvider, repositoryProvider);
  }

  // Direct construction path. The parameter order must stay context first, then repository, to
  // match the constructor.
  public static SyncToHealthConnectUseCase newInstance(Context context, BPRepository repository) {
    return new SyncToHealthConnectUseCase(context, repository);
  }
}
