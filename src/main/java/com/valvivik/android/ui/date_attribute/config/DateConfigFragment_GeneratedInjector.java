/*
 * Declares the entry point through which Hilt injects the members of DateConfigFragment.
 */
package com.valvivik.android.ui.date_attribute.config;

public interface DateConfigFragment_GeneratedInjector {
  void injectDateConfigFragment(DateConfigFragment dateConfigFragment);
}
