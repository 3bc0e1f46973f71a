/*
 * Registers PushNotificationSettingsViewModel with Hilt's view-model multibindings. BindsModule
 * puts the injected instance into a ViewModel map under a lazy class key. KeyModule puts the same
 * key into the key set, so both annotations must name the same class.
 */
package com.valvivik.android.ui.notifications_settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PushNotificationSettingsViewModel_HiltModules {
  private PushNotificationSettingsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PushNotificationSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PushNotificationSettingsViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PushNotificationSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always true; the entry only registers the key.
      return true;
    }
  }
}
