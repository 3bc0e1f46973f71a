/*
 * Registers PersonAttributeViewModel with Hilt's view model lookup. BindsModule puts the view
 * model, typed as ViewModel, into the map under its class key, and KeyModule adds that same class
 * key to Hilt's key set.
 */
package com.valvivik.android.ui.person_attribute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PersonAttributeViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being created; it only groups the two
   * nested modules.
   */
  private PersonAttributeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        PersonAttributeViewModel.class
    )
    @HiltViewModelMap
    public abstract ViewModel binds(PersonAttributeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        PersonAttributeViewModel.class
    )
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
