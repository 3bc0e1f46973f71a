/*
 * Registers FieldDescriptionViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule binds the instance into a map keyed by the class. KeyModule adds the same class key
 * to a key set, so the lookup recognizes this class as a Hilt view model.
 */
package com.valvivik.android.ui.board.fields.description;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FieldDescriptionViewModel_HiltModules {
  /**
   * The private constructor stops instantiation; the class only groups the two modules.
   */
  private FieldDescriptionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FieldDescriptionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FieldDescriptionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FieldDescriptionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The returned value carries no meaning; only the key's presence in the set does.
      return true;
    }
  }
}
