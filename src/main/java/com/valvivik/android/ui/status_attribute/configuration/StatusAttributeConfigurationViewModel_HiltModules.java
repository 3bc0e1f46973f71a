/*
 * Makes StatusAttributeConfigurationViewModel resolvable through Hilt's view-model maps.
 * BindsModule contributes the injected instance as a ViewModel under its LazyClassKey. KeyModule
 * contributes a boolean under the same key to the key-set map. Both annotations name the same
 * class literal, so the two entries stay matched.
 */
package com.valvivik.android.ui.status_attribute.configuration;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatusAttributeConfigurationViewModel_HiltModules {
  private StatusAttributeConfigurationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StatusAttributeConfigurationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StatusAttributeConfigurationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatusAttributeConfigurationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
