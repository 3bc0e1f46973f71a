/*
 * Declares the method a component calls to fill the dependency fields of a
 * MismatchedWorkspaceFragment.
 */
package com.valvivik.android.ui.mismatched_workspace;

public interface MismatchedWorkspaceFragment_GeneratedInjector {
  void injectMismatchedWorkspaceFragment(MismatchedWorkspaceFragment mismatchedWorkspaceFragment);
}
