/*
 * Declares the one method through which Hilt injects a ChooseWorkspaceFragment's dependencies.
 */
package com.valvivik.android.ui.sign_in_flow.choose_workspace;

public interface ChooseWorkspaceFragment_GeneratedInjector {
  void injectChooseWorkspaceFragment(ChooseWorkspaceFragment chooseWorkspaceFragment);
}
