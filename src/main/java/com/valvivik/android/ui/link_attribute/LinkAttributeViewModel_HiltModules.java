/*
 * Registers LinkAttributeViewModel with Hilt's view model lookup through two Dagger modules, both
 * keyed by the class through LazyClassKey.
 */
package com.valvivik.android.ui.link_attribute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LinkAttributeViewModel_HiltModules {
  private LinkAttributeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map that Hilt's view model factory reads, under the
     * LinkAttributeViewModel class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LinkAttributeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LinkAttributeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class key to Hilt's key set; the returned true is only a marker, and the key alone
     * carries the meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LinkAttributeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
