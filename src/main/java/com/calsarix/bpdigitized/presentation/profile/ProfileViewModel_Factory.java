/*
 * Builds ProfileViewModel instances for Dagger from three providers: a Context, a user profile
 * repository and a billing manager. create stores the providers. get reads each provider once per
 * call and hands the values to newInstance, which invokes the constructor. Nothing else is kept,
 * so each get returns a fresh view model.
 */
package com.calsarix.bpdigitized.presentation.profile;

import android.content.Context;

import com.calsarix.bpdigitized.domain.billing.BillingManager;
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserProfileRepository> repositoryProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private ProfileViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserProfileRepository> repositoryProvider,
      Provider<BillingManager> billingManagerProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.billingManagerProvider = billingManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments go in constructor order: context, repository, billing manager. Each provider is
    // queried anew on every call rather than cached here.
    return newInstance(contextProvider.get(), repositoryProvider.get(), billingManagerProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserProfileRepository> repositoryProvider,
      Provider<BillingManager> billingManagerProvider) {
    return new ProfileViewModel_Factory(contextProvider, repositoryProvider, billingManagerProvider);
  }

  /**
   * Static entry that skips the providers when the three dependencies are already in hand.
   */
  public static ProfileViewModel newInstance(Context context,
      UserProfileRepository repository, BillingManager billingManager) {
    return new ProfileViewModel(context, repository, billingManager);
  }
}
