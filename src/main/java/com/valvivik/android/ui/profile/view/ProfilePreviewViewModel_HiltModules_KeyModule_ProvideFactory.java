/*
 * Exposes the profile preview key-set entry as a Dagger Factory of Boolean, backed by one lazily
 * built shared instance.
 */
package com.valvivik.android.ui.profile.view;

import dagger.internal.Factory;

public final class ProfilePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfilePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfilePreviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays creating the single factory until create is first called, and class
   * initialization builds it exactly once.
   */
  private static final class InstanceHolder {
    private static final ProfilePreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfilePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
