/*
 * Adapts KeyModule.provide to Dagger's Factory interface, so get always yields true. A single
 * shared instance serves every caller because the factory holds no state.
 */
package com.valvivik.android.ui.date_attribute;

import dagger.internal.Factory;

public final class DateAttributeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DateAttributeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first access, so the shared instance is built lazily and
    // exactly once by the JVM.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DateAttributeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DateAttributeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DateAttributeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
