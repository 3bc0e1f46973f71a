/*
 * Registers ArchiveTrashPersonFilterTopViewModel with Hilt's view-model multibindings through two
 * Dagger modules sharing one class key. BindsModule binds the view model into the
 * @HiltViewModelMap map. KeyModule adds the same key, with the value true, to the
 * @HiltViewModelMap.KeySet map. Private constructors prevent instances of the holder and of
 * BindsModule.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArchiveTrashPersonFilterTopViewModel_HiltModules {
    private ArchiveTrashPersonFilterTopViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(ArchiveTrashPersonFilterTopViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel binds(ArchiveTrashPersonFilterTopViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ArchiveTrashPersonFilterTopViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            // A constant true, so the key-set entry carries no information beyond its class key.
            return true;
        }
    }
}
