package com.valvivik.android.ui.status_attribute;

/**
 * Declares the method an injector uses to supply a StatusAttributeFragment's dependencies.
 */
public interface StatusAttributeFragment_GeneratedInjector {
  void injectStatusAttributeFragment(StatusAttributeFragment statusAttributeFragment);
}
