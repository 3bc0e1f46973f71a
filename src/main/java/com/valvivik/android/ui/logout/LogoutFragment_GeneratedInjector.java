/*
 * Declares one method that takes a LogoutFragment so its dependencies can be injected.
 */
package com.valvivik.android.ui.logout;

public interface LogoutFragment_GeneratedInjector {
  void injectLogoutFragment(LogoutFragment logoutFragment);
}
