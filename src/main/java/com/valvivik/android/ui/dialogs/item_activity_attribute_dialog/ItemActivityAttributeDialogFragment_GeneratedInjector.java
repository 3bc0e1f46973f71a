/*
 * Declares the method the Hilt component implements to fill the injected fields of an
 * ItemActivityAttributeDialogFragment.
 */
package com.valvivik.android.ui.dialogs.item_activity_attribute_dialog;

public interface ItemActivityAttributeDialogFragment_GeneratedInjector {
  void injectItemActivityAttributeDialogFragment(
      ItemActivityAttributeDialogFragment itemActivityAttributeDialogFragment);
}
