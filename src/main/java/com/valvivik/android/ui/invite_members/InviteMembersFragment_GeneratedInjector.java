/*
 * Declares one method that takes an InviteMembersFragment so its dependencies can be injected.
 */
package com.valvivik.android.ui.invite_members;

public interface InviteMembersFragment_GeneratedInjector {
  void injectInviteMembersFragment(InviteMembersFragment inviteMembersFragment);
}
