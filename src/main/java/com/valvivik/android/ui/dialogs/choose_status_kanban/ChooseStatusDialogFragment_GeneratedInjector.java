/*
 * Declares the method the Hilt component implements to inject dependencies into a
 * ChooseStatusDialogFragment.
 */
package com.valvivik.android.ui.dialogs.choose_status_kanban;

public interface ChooseStatusDialogFragment_GeneratedInjector {
  void injectChooseStatusDialogFragment(ChooseStatusDialogFragment chooseStatusDialogFragment);
}
