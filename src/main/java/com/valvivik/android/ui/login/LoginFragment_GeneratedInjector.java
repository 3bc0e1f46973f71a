/*
 * Declares the method through which dependencies are injected into a LoginFragment.
 */
package com.valvivik.android.ui.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
