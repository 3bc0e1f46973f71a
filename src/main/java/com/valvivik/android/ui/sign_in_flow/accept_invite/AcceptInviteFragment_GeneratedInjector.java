/*
 * Declares the one method through which Hilt injects an AcceptInviteFragment's dependencies.
 */
package com.valvivik.android.ui.sign_in_flow.accept_invite;

public interface AcceptInviteFragment_GeneratedInjector {
  void injectAcceptInviteFragment(AcceptInviteFragment acceptInviteFragment);
}
