/*
 * Exposes one method that injects dependencies into a given NumberConfigFragment instance.
 */
package com.valvivik.android.ui.number_attribute.config;

public interface NumberConfigFragment_GeneratedInjector {
  void injectNumberConfigFragment(NumberConfigFragment numberConfigFragment);
}
