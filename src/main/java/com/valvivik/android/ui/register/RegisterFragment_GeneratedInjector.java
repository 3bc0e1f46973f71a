/*
 * Declares the method the injection component implements to inject dependencies into a
 * RegisterFragment.
 */
package com.valvivik.android.ui.register;

public interface RegisterFragment_GeneratedInjector {
  void injectRegisterFragment(RegisterFragment registerFragment);
}
