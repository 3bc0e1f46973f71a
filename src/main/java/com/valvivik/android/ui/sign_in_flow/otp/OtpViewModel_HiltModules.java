/*
 * Registers OtpViewModel in Hilt's view-model multibinding maps through two modules that use the
 * same class key. BindsModule contributes the injected instance as a ViewModel, and KeyModule
 * contributes an entry to the key-set map.
 */
package com.valvivik.android.ui.sign_in_flow.otp;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OtpViewModel_HiltModules {
  private OtpViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OtpViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(OtpViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OtpViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Returns a constant true, so the value carries nothing beyond the entry under
      // OtpViewModel.class.
      return true;
    }
  }
}
