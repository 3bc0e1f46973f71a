/*
 * Declares the single method that injects dependencies into a NotificationsSettingsFragment.
 */
package com.valvivik.android.ui.notifications_settings;

public interface NotificationsSettingsFragment_GeneratedInjector {
  void injectNotificationsSettingsFragment(
      NotificationsSettingsFragment notificationsSettingsFragment);
}
