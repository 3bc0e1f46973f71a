/*
 * Declares the one hook the dependency container calls to inject a TOUAcceptanceFragment.
 */
package com.valvivik.android.ui.tou_acceptance;

public interface TOUAcceptanceFragment_GeneratedInjector {
  void injectTOUAcceptanceFragment(TOUAcceptanceFragment touAcceptanceFragment);
}
