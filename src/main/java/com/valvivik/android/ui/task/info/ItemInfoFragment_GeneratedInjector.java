/*
 * Declares the hook a Dagger component calls to inject ItemInfoFragment's fields.
 */
package com.valvivik.android.ui.task.info;

public interface ItemInfoFragment_GeneratedInjector {
  void injectItemInfoFragment(ItemInfoFragment itemInfoFragment);
}
