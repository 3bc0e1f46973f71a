/*
 * Exposes one method that injects dependencies into a given PersonConfigFragment instance.
 */
package com.valvivik.android.ui.person_attribute.config;

public interface PersonConfigFragment_GeneratedInjector {
  void injectPersonConfigFragment(PersonConfigFragment personConfigFragment);
}
