/*
 * Registers MoveToGroupViewModel in Hilt's ViewModel multibindings. BindsModule maps the class key
 * to the injected instance and KeyModule puts the same class key into the key set, so renaming the
 * view model means changing both class keys together.
 */
package com.valvivik.android.ui.task.move_to_group;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MoveToGroupViewModel_HiltModules {
  /**
   * Private because the outer class only groups the modules and is never instantiated.
   */
  private MoveToGroupViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MoveToGroupViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MoveToGroupViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MoveToGroupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed true; the entry's key, the view model class, is what matters here.
      return true;
    }
  }
}
