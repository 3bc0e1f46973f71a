/*
 * Declares the single method through which a Dagger component injects a LoginFragment instance.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
