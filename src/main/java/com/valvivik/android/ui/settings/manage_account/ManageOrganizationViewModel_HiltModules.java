/*
 * Registers ManageOrganizationViewModel with Hilt's view-model lookup. BindsModule binds the view
 * model as a ViewModel into the HiltViewModelMap map under a lazy class key, and KeyModule adds
 * that same key, mapped to true, to the matching key set. Private constructors block
 * instantiation.
 */
package com.valvivik.android.ui.settings.manage_account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ManageOrganizationViewModel_HiltModules {
  private ManageOrganizationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ManageOrganizationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ManageOrganizationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ManageOrganizationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
