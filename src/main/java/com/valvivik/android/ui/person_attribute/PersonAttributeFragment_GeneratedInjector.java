/*
 * Exposes one method that injects dependencies into a given PersonAttributeFragment instance.
 */
package com.valvivik.android.ui.person_attribute;

public interface PersonAttributeFragment_GeneratedInjector {
  void injectPersonAttributeFragment(PersonAttributeFragment personAttributeFragment);
}
