/*
 * Declares the one method that injects dependencies into a NumberAttributeFragment.
 */
package com.valvivik.android.ui.number_attribute;

public interface NumberAttributeFragment_GeneratedInjector {
  void injectNumberAttributeFragment(NumberAttributeFragment numberAttributeFragment);
}
