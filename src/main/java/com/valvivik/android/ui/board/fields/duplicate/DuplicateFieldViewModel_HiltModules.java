/*
 * Registers DuplicateFieldViewModel with Hilt's view model maps through two Dagger modules keyed
 * by its class. KeyModule adds the class to the key set that marks it as a Hilt view model.
 * BindsModule maps the same key to the injected instance, typed as ViewModel, so both maps must
 * use the identical class key.
 */
package com.valvivik.android.ui.board.fields.duplicate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DuplicateFieldViewModel_HiltModules {
  private DuplicateFieldViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DuplicateFieldViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DuplicateFieldViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DuplicateFieldViewModel vm);
  }
}
