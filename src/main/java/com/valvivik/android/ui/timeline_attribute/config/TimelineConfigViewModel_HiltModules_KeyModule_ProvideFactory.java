/*
 * Supplies the key-set marker for TimelineConfigViewModel as a Factory<Boolean>. create() hands
 * out one shared instance. get() boxes the result of provide(), which delegates to
 * KeyModule.provide() and so yields true.
 */
package com.valvivik.android.ui.timeline_attribute.config;

import dagger.internal.Factory;

public final class TimelineConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TimelineConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TimelineConfigViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java class-initialization rules build INSTANCE only when create() first reads it, so creation
   * is lazy and needs no locking.
   */
  private static final class InstanceHolder {
    private static final TimelineConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimelineConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
