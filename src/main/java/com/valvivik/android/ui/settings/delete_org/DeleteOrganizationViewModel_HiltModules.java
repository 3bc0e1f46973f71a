/*
 * Two Dagger modules register DeleteOrganizationViewModel with Hilt's view model support under its
 * fully qualified class name: KeyModule adds the name to the Hilt key set, and BindsModule binds
 * the view model into the Hilt view model map.
 */
package com.valvivik.android.ui.settings.delete_org;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DeleteOrganizationViewModel_HiltModules {
  private DeleteOrganizationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.valvivik.android.ui.settings.delete_org.DeleteOrganizationViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey must equal the string KeyModule.provide returns, or the key set and the map
     * would not name the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.valvivik.android.ui.settings.delete_org.DeleteOrganizationViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DeleteOrganizationViewModel viewModel);
  }
}
