/*
 * Serves KeyModule.provide as a Dagger Factory, so get returns true on every call. The factory is
 * stateless, so create returns the same instance each time.
 */
package com.valvivik.android.ui.dialogs;

import dagger.internal.Factory;

public final class ColumnVisibilityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ColumnVisibilityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder delays building the instance until first use, and class initialization
    // runs only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ColumnVisibilityViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ColumnVisibilityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ColumnVisibilityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
