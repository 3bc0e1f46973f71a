/*
 * Registers ChooseStatusViewModel with Hilt through two Dagger modules: BindsModule adds the class
 * to the map of ViewModel bindings, and KeyModule adds its class key to the key set. The outer
 * class cannot be instantiated and only groups the two modules.
 */
package com.valvivik.android.ui.dialogs.choose_status_kanban;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChooseStatusViewModel_HiltModules {

    private ChooseStatusViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * Maps the concrete type onto ViewModel under a class key resolved lazily, and this key
         * must match the one used in KeyModule.
         */
        @Binds
        @IntoMap
        @LazyClassKey(ChooseStatusViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel binds(ChooseStatusViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ChooseStatusViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            return true;
        }
    }
}
