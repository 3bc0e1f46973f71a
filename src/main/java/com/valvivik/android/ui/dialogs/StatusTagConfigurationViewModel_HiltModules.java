/*
 * Enrolls StatusTagConfigurationViewModel in Hilt's ViewModel maps. BindsModule supplies the
 * instance and KeyModule records the class in the key set, both under one class key.
 */
package com.valvivik.android.ui.dialogs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatusTagConfigurationViewModel_HiltModules {
  private StatusTagConfigurationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the injected StatusTagConfigurationViewModel as a ViewModel in the class-keyed map
     * used by Hilt's factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StatusTagConfigurationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StatusTagConfigurationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatusTagConfigurationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Whether the class key is in the set is what matters; the returned true is only the entry's
      // payload.
      return true;
    }
  }
}
