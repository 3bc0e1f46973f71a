/*
 * Registers UpdateThemeDialogViewModel with Hilt through two Dagger modules: BindsModule adds the
 * class to the map of ViewModel bindings, and KeyModule adds the same class key to the key set.
 * The outer class cannot be instantiated and only groups the two modules.
 */
package com.valvivik.android.ui.dialogs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdateThemeDialogViewModel_HiltModules {

    private UpdateThemeDialogViewModel_HiltModules() {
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
        @LazyClassKey(UpdateThemeDialogViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel binds(UpdateThemeDialogViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(UpdateThemeDialogViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            return true;
        }
    }
}
