/*
 * Wraps KeyModule's constant flag for InAppNotificationsSettingsViewModel in a Dagger Factory of
 * Boolean. get forwards to the static provide, and create hands out one shared instance kept in a
 * nested holder.
 */
package com.valvivik.android.ui.notifications_settings;

import dagger.internal.Factory;

public final class InAppNotificationsSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive flag to Boolean.
    return provide();
  }

  public static InAppNotificationsSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InAppNotificationsSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * First access to this class builds the instance, and the JVM does it once.
   */
  private static final class InstanceHolder {
    private static final InAppNotificationsSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InAppNotificationsSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
