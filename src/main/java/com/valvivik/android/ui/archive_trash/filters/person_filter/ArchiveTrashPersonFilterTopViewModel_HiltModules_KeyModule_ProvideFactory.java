/*
 * Exposes KeyModule.provide() of ArchiveTrashPersonFilterTopViewModel_HiltModules as a Dagger
 * Factory<Boolean>. create() always returns the same instance, held in a nested holder class.
 * get() and the static provide() both delegate to KeyModule.provide(), so they return true on
 * every call.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter;

import dagger.internal.Factory;

public final class ArchiveTrashPersonFilterTopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static ArchiveTrashPersonFilterTopViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return ArchiveTrashPersonFilterTopViewModel_HiltModules.KeyModule.provide();
    }

    /**
     * The JVM initializes this holder once, on the first read of INSTANCE from create(). That
     * yields a lazily built singleton with no explicit synchronization.
     */
    private static final class InstanceHolder {
        private static final ArchiveTrashPersonFilterTopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchiveTrashPersonFilterTopViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
