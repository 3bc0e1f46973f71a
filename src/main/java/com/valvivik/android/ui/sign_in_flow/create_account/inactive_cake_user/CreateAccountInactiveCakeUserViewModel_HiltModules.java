/*
 * Registers CreateAccountInactiveCakeUserViewModel with Hilt's view model map in two parts.
 * BindsModule binds the instance under the view model's class key. KeyModule puts a true entry
 * under the same key into the key set that Hilt checks to see which view models it can build.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.inactive_cake_user;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateAccountInactiveCakeUserViewModel_HiltModules {
  /**
   * The private constructor keeps this class a holder for the two nested modules only.
   */
  private CreateAccountInactiveCakeUserViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @LazyClassKey(CreateAccountInactiveCakeUserViewModel.class)
    @Binds
    @IntoMap
    @HiltViewModelMap
    public abstract ViewModel binds(CreateAccountInactiveCakeUserViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @LazyClassKey(CreateAccountInactiveCakeUserViewModel.class)
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters, so the value is a constant true.
      return true;
    }
  }
}
