/*
 * Binds RichTextAttributeViewModel into Hilt's ViewModel map and records its class in the
 * companion key set. BindsModule maps the concrete view model to ViewModel under a class key.
 * KeyModule contributes that same key so the lookup knows the class is registered.
 */
package com.valvivik.android.ui.richtext_attribute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RichTextAttributeViewModel_HiltModules {
  private RichTextAttributeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RichTextAttributeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RichTextAttributeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RichTextAttributeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true is a marker, and only the key it is stored under carries meaning.
      return true;
    }
  }
}
