/*
 * Declares the one method an injector uses to fill an OtpFragment's dependencies.
 */
package com.valvivik.android.ui.sign_in_flow.otp;

public interface OtpFragment_GeneratedInjector {
  void injectOtpFragment(OtpFragment otpFragment);
}
