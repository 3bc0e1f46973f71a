/*
 * Declares the method through which dependencies are injected into a
 * MismatchedOrganizationFragment.
 */
package com.valvivik.android.ui.mismatched_organization;

public interface MismatchedOrganizationFragment_GeneratedInjector {
  void injectMismatchedOrganizationFragment(MismatchedOrganizationFragment mismatchedOrganizationFragment);
}
