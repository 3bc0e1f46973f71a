/*
 * Supplies KeyModule's true flag to Dagger as a Factory. create returns one shared instance kept
 * in a nested holder class, which the JVM initializes on first access. get and provide both
 * delegate to KeyModule.provide.
 */
package com.valvivik.android.ui.sign_in_flow.accept_invite;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AcceptInviteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result to Boolean to satisfy Factory<Boolean>.
    return provide();
  }

  public static AcceptInviteViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AcceptInviteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Holds no state, so one instance serves every caller.
     */
    private static final AcceptInviteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AcceptInviteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
