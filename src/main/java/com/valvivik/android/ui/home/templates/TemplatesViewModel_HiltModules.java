/*
 * Registers TemplatesViewModel with Hilt's view model lookup through two Dagger modules, both
 * keyed by the class through LazyClassKey.
 */
package com.valvivik.android.ui.home.templates;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TemplatesViewModel_HiltModules {
  private TemplatesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map that Hilt's view model factory reads, under the
     * TemplatesViewModel class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TemplatesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TemplatesViewModel vm);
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
    @LazyClassKey(TemplatesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
