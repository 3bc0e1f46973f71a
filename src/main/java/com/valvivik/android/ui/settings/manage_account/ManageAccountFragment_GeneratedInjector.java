package com.valvivik.android.ui.settings.manage_account;

/**
 * Implemented by the Hilt component to inject the fields of ManageAccountFragment.
 */
public interface ManageAccountFragment_GeneratedInjector {
  /**
   * Injects the {@code @Inject}-annotated fields of the given fragment from the associated Hilt
   * component.
   *
   * @param target The Fragment into which members should be injected.
   */
  void injectManageAccountFragment(ManageAccountFragment target);
}
