/*
 * Declares the single method that injects dependencies into an InAppNotificationSettingsFragment.
 */
package com.valvivik.android.ui.notifications_settings;

public interface InAppNotificationSettingsFragment_GeneratedInjector {
  void injectInAppNotificationSettingsFragment(
      InAppNotificationSettingsFragment inAppNotificationSettingsFragment);
}
