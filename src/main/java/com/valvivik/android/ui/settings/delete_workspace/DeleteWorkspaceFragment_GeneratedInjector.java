package com.valvivik.android.ui.settings.delete_workspace;

/**
 * Implemented by the Hilt component so the fragment's injected fields are filled when the fragment
 * attaches.
 */
public interface DeleteWorkspaceFragment_GeneratedInjector {
  /**
   * Injects the {@code @Inject}-annotated fields of the given fragment from the associated Hilt
   * component.
   *
   * @param target The Fragment into which members should be injected.
   */
  void injectDeleteWorkspaceFragment(DeleteWorkspaceFragment target);
}
