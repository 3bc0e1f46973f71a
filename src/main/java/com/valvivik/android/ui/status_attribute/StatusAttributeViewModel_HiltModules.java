/*
 * Adds StatusAttributeViewModel to Hilt's view-model multibindings. BindsModule maps the
 * StatusAttributeViewModel class key to the view model exposed as a ViewModel. KeyModule puts the
 * same key into the key-set map with a boolean value.
 */
package com.valvivik.android.ui.status_attribute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatusAttributeViewModel_HiltModules {
  private StatusAttributeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StatusAttributeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StatusAttributeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatusAttributeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is fixed at true on every call.
      return true;
    }
  }
}
