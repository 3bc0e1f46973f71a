/*
 * Supplies TimelineAttributeViewModel's key-set marker to Dagger. Both get and the static provide
 * delegate to KeyModule.provide, and create hands out one shared instance.
 */
package com.valvivik.android.ui.timeline_attribute;

import dagger.internal.Factory;

public final class TimelineAttributeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TimelineAttributeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TimelineAttributeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, on the first create call, with no explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final TimelineAttributeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimelineAttributeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
