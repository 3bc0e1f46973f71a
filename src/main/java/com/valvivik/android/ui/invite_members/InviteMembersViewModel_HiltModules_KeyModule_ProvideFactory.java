/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. Its get() boxes the constant true
 * returned by the static provide method.
 */
package com.valvivik.android.ui.invite_members;

import dagger.internal.Factory;

public final class InviteMembersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InviteMembersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InviteMembersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first use, so the single shared instance is built only when
   * create is first called.
   */
  private static final class InstanceHolder {
    private static final InviteMembersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InviteMembersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
