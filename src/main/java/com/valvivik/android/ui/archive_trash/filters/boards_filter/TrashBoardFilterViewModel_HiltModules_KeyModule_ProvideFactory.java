/*
 * Exposes KeyModule.provide() of TrashBoardFilterViewModel_HiltModules as a Dagger
 * Factory<Boolean>. create() returns a single shared instance from a nested holder class. get()
 * and the static provide() both forward to KeyModule.provide(), so each call returns true.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter;

import dagger.internal.Factory;

public final class TrashBoardFilterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static TrashBoardFilterViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return TrashBoardFilterViewModel_HiltModules.KeyModule.provide();
    }

    /**
     * Java runs this class's initializer only once, on the first access to INSTANCE from create().
     * That makes the shared factory lazy and free of explicit locking.
     */
    private static final class InstanceHolder {
        private static final TrashBoardFilterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrashBoardFilterViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
