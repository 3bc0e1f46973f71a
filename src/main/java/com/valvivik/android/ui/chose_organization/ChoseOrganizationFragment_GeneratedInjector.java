/*
 * Declares the method through which dependencies are injected into a ChoseOrganizationFragment.
 */
package com.valvivik.android.ui.chose_organization;

public interface ChoseOrganizationFragment_GeneratedInjector {
  void injectChoseOrganizationFragment(ChoseOrganizationFragment choseOrganizationFragment);
}
