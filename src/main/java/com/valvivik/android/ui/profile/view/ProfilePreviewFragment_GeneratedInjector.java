/*
 * Declares the method Hilt uses to inject dependencies into a ProfilePreviewFragment.
 */
package com.valvivik.android.ui.profile.view;

public interface ProfilePreviewFragment_GeneratedInjector {
  void injectProfilePreviewFragment(ProfilePreviewFragment profilePreviewFragment);
}
