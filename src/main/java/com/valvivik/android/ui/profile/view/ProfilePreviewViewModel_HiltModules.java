/*
 * Makes ProfilePreviewViewModel visible to Hilt's ViewModel lookup. BindsModule binds the concrete
 * view model into the ViewModel map keyed by its class. KeyModule adds the same class key to the
 * key set that accompanies that map.
 */
package com.valvivik.android.ui.profile.view;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfilePreviewViewModel_HiltModules {
  private ProfilePreviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfilePreviewViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProfilePreviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfilePreviewViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters, since the value is always true.
      return true;
    }
  }
}
