/*
 * Declares the method the dependency graph calls to inject an AuthFragment's fields.
 */
package com.valvivik.android.ui.auth;

public interface AuthFragment_GeneratedInjector {
  void injectAuthFragment(AuthFragment authFragment);
}
