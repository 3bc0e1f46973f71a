/*
 * Declares the one method through which Hilt injects a CreateAccountInactiveCakeUserFragment's
 * dependencies.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.inactive_cake_user;

public interface CreateAccountInactiveCakeUserFragment_GeneratedInjector {
  void injectCreateAccountInactiveCakeUserFragment(
      CreateAccountInactiveCakeUserFragment createAccountInactiveCakeUserFragment);
}
