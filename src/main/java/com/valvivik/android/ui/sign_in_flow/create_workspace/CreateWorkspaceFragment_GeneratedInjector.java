/*
 * Declares the single method through which a Dagger component injects a CreateWorkspaceFragment
 * instance.
 */
package com.valvivik.android.ui.sign_in_flow.create_workspace;

public interface CreateWorkspaceFragment_GeneratedInjector {
  void injectCreateWorkspaceFragment(CreateWorkspaceFragment createWorkspaceFragment);
}
