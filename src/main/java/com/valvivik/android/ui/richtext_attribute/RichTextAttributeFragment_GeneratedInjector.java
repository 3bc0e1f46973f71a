/*
 * Declares the method Hilt calls to inject dependencies into a RichTextAttributeFragment.
 */
package com.valvivik.android.ui.richtext_attribute;

public interface RichTextAttributeFragment_GeneratedInjector {
  void injectRichTextAttributeFragment(RichTextAttributeFragment richTextAttributeFragment);
}
