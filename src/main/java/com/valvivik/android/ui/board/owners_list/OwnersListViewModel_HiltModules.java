/*
 * Registers OwnersListViewModel with Hilt's view model map under a lazily resolved class key.
 * BindsModule maps the concrete view model to the ViewModel type. KeyModule adds a true entry
 * under the same key to the key set, and that key set lists the view models that Hilt can provide.
 */
package com.valvivik.android.ui.board.owners_list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OwnersListViewModel_HiltModules {
  private OwnersListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OwnersListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(OwnersListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OwnersListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
