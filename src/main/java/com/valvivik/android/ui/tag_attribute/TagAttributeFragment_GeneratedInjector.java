package com.valvivik.android.ui.tag_attribute;

/**
 * Declares the method an injector uses to fill a TagAttributeFragment's dependencies.
 */
public interface TagAttributeFragment_GeneratedInjector {
  void injectTagAttributeFragment(TagAttributeFragment tagAttributeFragment);
}
