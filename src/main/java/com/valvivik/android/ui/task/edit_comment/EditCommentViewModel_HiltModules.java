/*
 * Hooks EditCommentViewModel into Hilt's view-model lookup. BindsModule contributes the injected
 * instance to the ViewModel map under its class key, and KeyModule contributes the same class key
 * to the key set, where the true value only marks presence.
 */
package com.valvivik.android.ui.task.edit_comment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EditCommentViewModel_HiltModules {
  private EditCommentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This is an abstract binding; Dagger supplies its implementation.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EditCommentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EditCommentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditCommentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
