/*
 * Declares the method through which an ItemFragment receives its injected dependencies.
 */
package com.valvivik.android.ui.task;

public interface ItemFragment_GeneratedInjector {
  void injectItemFragment(ItemFragment itemFragment);
}
