/*
 * Declares the single method through which a Dagger component injects a SignupFragment instance.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up;

public interface SignupFragment_GeneratedInjector {
  void injectSignupFragment(SignupFragment signupFragment);
}
