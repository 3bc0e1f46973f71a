package com.valvivik.android.ui.settings.switch_workspace;

/**
 * The Hilt component implements this to inject the fields of SwitchWorkspaceFragment.
 */
public interface SwitchWorkspaceFragment_GeneratedInjector {
  /**
   * Injects the {@code @Inject}-annotated fields of the given fragment from the associated Hilt
   * component.
   *
   * @param target The Fragment into which members should be injected.
   */
  void injectSwitchWorkspaceFragment(SwitchWorkspaceFragment target);
}
