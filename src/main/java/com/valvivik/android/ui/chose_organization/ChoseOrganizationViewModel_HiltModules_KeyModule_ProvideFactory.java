/*
 * Exposes KeyModule.provide as a Dagger Factory<String> backed by a single shared instance. Both
 * get and the static provide return the view model key after a non-null check.
 */
package com.valvivik.android.ui.chose_organization;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChoseOrganizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChoseOrganizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is first loaded here, so class initialization creates the single factory
    // once, on first use.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails fast if the module method ever returns null rather than passing null into the key set.
    return Preconditions.checkNotNullFromProvides(ChoseOrganizationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ChoseOrganizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChoseOrganizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
