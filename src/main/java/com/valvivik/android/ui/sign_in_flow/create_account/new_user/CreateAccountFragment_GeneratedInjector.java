/*
 * Declares the single method through which a Dagger component injects a CreateAccountFragment
 * instance.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.new_user;

public interface CreateAccountFragment_GeneratedInjector {
  void injectCreateAccountFragment(CreateAccountFragment createAccountFragment);
}
