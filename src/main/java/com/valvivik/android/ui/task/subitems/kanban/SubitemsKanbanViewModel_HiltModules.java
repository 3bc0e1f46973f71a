/*
 * Registers SubitemsKanbanViewModel with Hilt through two Dagger modules keyed by the same class.
 * BindsModule puts the instance into the view-model map, and KeyModule adds the class to the
 * matching key set.
 */
package com.valvivik.android.ui.task.subitems.kanban;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubitemsKanbanViewModel_HiltModules {
  private SubitemsKanbanViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the injected SubitemsKanbanViewModel as a ViewModel under its class key, with no
     * hand-written provider.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SubitemsKanbanViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubitemsKanbanViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is fixed at true; the class key is the meaningful part of the entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SubitemsKanbanViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
