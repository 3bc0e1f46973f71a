/*
 * Hooks TagAttributeViewModel into Hilt's view-model multibindings. The abstract BindsModule maps
 * its class key to the view model typed as ViewModel. KeyModule adds a true entry under the same
 * key to the key-set map.
 */
package com.valvivik.android.ui.tag_attribute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TagAttributeViewModel_HiltModules {
  private TagAttributeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TagAttributeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TagAttributeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TagAttributeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // What this contributes is the entry keyed by the annotation; the returned value is
      // constant.
      return true;
    }
  }
}
