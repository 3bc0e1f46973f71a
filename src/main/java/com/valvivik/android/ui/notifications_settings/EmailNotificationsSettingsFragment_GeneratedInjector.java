/*
 * Declares the single method that injects dependencies into an EmailNotificationsSettingsFragment
 * instance.
 */
package com.valvivik.android.ui.notifications_settings;

public interface EmailNotificationsSettingsFragment_GeneratedInjector {
  void injectEmailNotificationsSettingsFragment(
      EmailNotificationsSettingsFragment emailNotificationsSettingsFragment);
}
