/*
 * Registers RemindersViewModel with Hilt's view-model maps under a lazy class key, using one
 * module for the instance and one for the key set.
 */
package com.calsarix.bpdigitized.presentation.reminders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RemindersViewModel_HiltModules {
  private RemindersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected RemindersViewModel into the HiltViewModelMap, so the ViewModel can be
     * found by its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RemindersViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(RemindersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class key to the key set. The value true only marks presence, and the key must
     * match the one used in BindsModule.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RemindersViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
