/*
 * Declares one method that takes a LinkAttributeFragment so its dependencies can be injected.
 */
package com.valvivik.android.ui.link_attribute;

public interface LinkAttributeFragment_GeneratedInjector {
  void injectLinkAttributeFragment(LinkAttributeFragment linkAttributeFragment);
}
