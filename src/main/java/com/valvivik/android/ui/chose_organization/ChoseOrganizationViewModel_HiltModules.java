/*
 * Registers ChoseOrganizationViewModel with Dagger under its fully qualified class name.
 * BindsModule adds the view model to a string-keyed map of ViewModel, and KeyModule adds the same
 * name to a set of strings.
 */
package com.valvivik.android.ui.chose_organization;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChoseOrganizationViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private ChoseOrganizationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.valvivik.android.ui.chose_organization.ChoseOrganizationViewModel")
    public abstract ViewModel binds(ChoseOrganizationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the @StringKey on binds, so that the set entry and the map key name
      // the same view model.
      return "com.valvivik.android.ui.chose_organization.ChoseOrganizationViewModel";
    }
  }
}
