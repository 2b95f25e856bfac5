/*
 * Injects a BillingManager into BpDigitizerApp: create wraps a provider, and injectMembers takes
 * one instance from it and assigns it.
 */
package com.calsarix.bpdigitized;

import com.calsarix.bpdigitized.domain.billing.BillingManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BpDigitizerApp_MembersInjector implements MembersInjector<BpDigitizerApp> {
  private final Provider<BillingManager> billingManagerProvider;

  private BpDigitizerApp_MembersInjector(Provider<BillingManager> billingManagerProvider) {
    this.billingManagerProvider = billingManagerProvider;
  }

  @Override
  public void injectMembers(BpDigitizerApp instance) {
    // Calls get on every injection, and the scoping of the binding decides whether those calls
    // share one instance.
    injectBillingManager(instance, billingManagerProvider.get());
  }

  public static MembersInjector<BpDigitizerApp> create(
      Provider<BillingManager> billingManagerProvider) {
    return new BpDigitizerApp_MembersInjector(billingManagerProvider);
  }

  // Writes the field directly, so that field must stay visible to this package.
  public static void injectBillingManager(BpDigitizerApp instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }
}
