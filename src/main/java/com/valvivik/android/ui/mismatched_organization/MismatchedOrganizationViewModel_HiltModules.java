/*
 * Registers MismatchedOrganizationViewModel with Dagger under its fully qualified class name.
 * BindsModule puts the view model into a string-keyed ViewModel map, and KeyModule adds the same
 * name to a string set.
 */
package com.valvivik.android.ui.mismatched_organization;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MismatchedOrganizationViewModel_HiltModules {
  private MismatchedOrganizationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.valvivik.android.ui.mismatched_organization.MismatchedOrganizationViewModel")
    public abstract ViewModel binds(MismatchedOrganizationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the @StringKey on binds so the set and the map agree.
      return "com.valvivik.android.ui.mismatched_organization.MismatchedOrganizationViewModel";
    }
  }
}
