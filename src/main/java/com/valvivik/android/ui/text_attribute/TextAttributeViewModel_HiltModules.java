/*
 * Registers TextAttributeViewModel with Hilt's view-model map through two Dagger modules. The
 * outer class only groups them and cannot be instantiated.
 */
package com.valvivik.android.ui.text_attribute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TextAttributeViewModel_HiltModules {
  private TextAttributeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the ViewModel multibinding map under its class key, so it can be
     * looked up as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TextAttributeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TextAttributeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class key to Hilt's key set. The true value only marks the key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TextAttributeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
