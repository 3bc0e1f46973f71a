/*
 * Supplies the DeleteOrganizationViewModel key string by calling KeyModule.provide and checking
 * that it is not null; the factory keeps no state, so create returns one shared instance.
 */
package com.valvivik.android.ui.settings.delete_org;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeleteOrganizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeleteOrganizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DeleteOrganizationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this nested class on first use, so the instance is built only when create
   * is first called, and only once.
   */
  private static final class InstanceHolder {
    private static final DeleteOrganizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteOrganizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
