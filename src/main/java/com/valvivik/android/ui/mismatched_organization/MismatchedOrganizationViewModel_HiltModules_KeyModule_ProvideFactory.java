/*
 * Exposes MismatchedOrganizationViewModel_HiltModules.KeyModule.provide as a Dagger
 * Factory<String>. A single instance is shared through InstanceHolder, and get delegates to the
 * static provide.
 */
package com.valvivik.android.ui.mismatched_organization;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MismatchedOrganizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MismatchedOrganizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same object, which is created when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null instead of adding null to the key set.
    return Preconditions.checkNotNullFromProvides(MismatchedOrganizationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MismatchedOrganizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MismatchedOrganizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
