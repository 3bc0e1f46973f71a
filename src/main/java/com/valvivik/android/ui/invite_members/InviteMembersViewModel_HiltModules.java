/*
 * Registers InviteMembersViewModel with Hilt's view model lookup through two Dagger modules, both
 * keyed by the class through LazyClassKey.
 */
package com.valvivik.android.ui.invite_members;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InviteMembersViewModel_HiltModules {
  private InviteMembersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map that Hilt's view model factory reads, under the
     * InviteMembersViewModel class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(InviteMembersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(InviteMembersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class key to Hilt's key set; the returned true is only a marker, and the key alone
     * carries the meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(InviteMembersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
