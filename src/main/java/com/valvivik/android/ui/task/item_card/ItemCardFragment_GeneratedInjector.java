/*
 * Declares the single method a Dagger component uses to inject an ItemCardFragment.
 */
package com.valvivik.android.ui.task.item_card;

public interface ItemCardFragment_GeneratedInjector {
  void injectItemCardFragment(ItemCardFragment itemCardFragment);
}
