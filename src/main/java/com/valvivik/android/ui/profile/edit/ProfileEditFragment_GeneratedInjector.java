/*
 * Exposes one method that injects dependencies into a given ProfileEditFragment instance.
 */
package com.valvivik.android.ui.profile.edit;

public interface ProfileEditFragment_GeneratedInjector {
  void injectProfileEditFragment(ProfileEditFragment profileEditFragment);
}
