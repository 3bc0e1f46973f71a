/*
 * Registers ArchiveBoardFilterViewModel with Hilt's view-model multibindings through two Dagger
 * modules keyed by the same class. BindsModule binds the view model into the map marked
 * @HiltViewModelMap. KeyModule adds the same class key, with the value true, to the
 * @HiltViewModelMap.KeySet map. The private constructors stop the holder class and BindsModule
 * from being instantiated.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArchiveBoardFilterViewModel_HiltModules {
    private ArchiveBoardFilterViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(ArchiveBoardFilterViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel binds(ArchiveBoardFilterViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ArchiveBoardFilterViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            // The value is a constant true, so an entry in this key set carries nothing beyond its
            // class key.
            return true;
        }
    }
}
