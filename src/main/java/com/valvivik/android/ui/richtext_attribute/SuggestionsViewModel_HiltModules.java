/*
 * Hooks SuggestionsViewModel into Hilt's ViewModel lookup through two modules. BindsModule
 * contributes the view model to the ViewModel map under its class key. KeyModule contributes the
 * same key, with a true value, to the key set.
 */
package com.valvivik.android.ui.richtext_attribute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SuggestionsViewModel_HiltModules {
  private SuggestionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SuggestionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SuggestionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SuggestionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The returned value carries no information beyond marking this class key as registered.
      return true;
    }
  }
}
