/*
 * Declares the entry point through which Hilt injects the members of DateAttributeFragment.
 */
package com.valvivik.android.ui.date_attribute;

public interface DateAttributeFragment_GeneratedInjector {
  void injectDateAttributeFragment(DateAttributeFragment dateAttributeFragment);
}
