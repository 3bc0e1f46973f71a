/*
 * Exposes KeyModule's constant key-set flag for EmailNotificationsSettingsViewModel as a Dagger
 * Factory of Boolean. get delegates to the static provide, and create returns one shared instance
 * from a nested holder.
 */
package com.valvivik.android.ui.notifications_settings;

import dagger.internal.Factory;

public final class EmailNotificationsSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to Boolean.
    return provide();
  }

  public static EmailNotificationsSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmailNotificationsSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this class on first access, so the single instance is built lazily and
   * only once.
   */
  private static final class InstanceHolder {
    private static final EmailNotificationsSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmailNotificationsSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
