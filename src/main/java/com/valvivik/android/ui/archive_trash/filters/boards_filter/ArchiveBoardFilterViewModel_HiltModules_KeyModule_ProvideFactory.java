/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean> so the key-set entry can be supplied
 * like any other binding. create() returns one shared instance kept in a nested holder class. Both
 * get() and the static provide() delegate to KeyModule.provide(), so every call yields true.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter;

import dagger.internal.Factory;

public final class ArchiveBoardFilterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static ArchiveBoardFilterViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return ArchiveBoardFilterViewModel_HiltModules.KeyModule.provide();
    }

    /**
     * The JVM initializes this class once, on the first access to INSTANCE through create(). That
     * gives a lazy singleton without explicit locking.
     */
    private static final class InstanceHolder {
        private static final ArchiveBoardFilterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchiveBoardFilterViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
