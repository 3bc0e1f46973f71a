/*
 * Declares the one method through which Hilt injects a ThemeFragment's dependencies.
 */
package com.valvivik.android.ui.settings.theme;

public interface ThemeFragment_GeneratedInjector {
  void injectThemeFragment(ThemeFragment themeFragment);
}
