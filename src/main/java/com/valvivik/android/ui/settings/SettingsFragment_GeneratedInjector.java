/*
 * Declares the method Hilt uses to inject dependencies into a SettingsFragment.
 */
package com.valvivik.android.ui.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
