/*
 * Makes ConvertToSubitemViewModel available to Hilt's view-model lookup. BindsModule binds the
 * injected instance into the ViewModel map under its class key, and KeyModule puts the same class
 * key into Hilt's key set.
 */
package com.valvivik.android.ui.task.convert_to_subitem;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConvertToSubitemViewModel_HiltModules {
  // The private constructor keeps this holder class from being instantiated; only its nested
  // modules are used.
  private ConvertToSubitemViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConvertToSubitemViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ConvertToSubitemViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConvertToSubitemViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
