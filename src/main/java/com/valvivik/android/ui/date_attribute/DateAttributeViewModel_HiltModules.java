/*
 * Registers DateAttributeViewModel with Hilt's ViewModel lookup through two Dagger modules, both
 * keyed by the view model's class. One module supplies the instance and the other supplies the
 * key-set entry.
 */
package com.valvivik.android.ui.date_attribute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DateAttributeViewModel_HiltModules {
  private DateAttributeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected view model into the map that Hilt's ViewModel factory consults by class.
     * The binding adds no code of its own.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DateAttributeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DateAttributeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DateAttributeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters here; the constant true value carries no further
      // meaning.
      return true;
    }
  }
}
