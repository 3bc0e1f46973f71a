/*
 * Declares the entry point through which Hilt injects the members of
 * StatusTagConfigurationColorDialog.
 */
package com.valvivik.android.ui.dialogs;

public interface StatusTagConfigurationColorDialog_GeneratedInjector {
  void injectStatusTagConfigurationColorDialog(
      StatusTagConfigurationColorDialog statusTagConfigurationColorDialog);
}
