/*
 * Declares the method the injector calls to fill in a TextAttributeFragment's dependencies.
 */
package com.valvivik.android.ui.text_attribute;

public interface TextAttributeFragment_GeneratedInjector {
  void injectTextAttributeFragment(TextAttributeFragment textAttributeFragment);
}
