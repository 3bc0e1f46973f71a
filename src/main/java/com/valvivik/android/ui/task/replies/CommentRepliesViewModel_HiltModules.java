/*
 * Registers CommentRepliesViewModel in Hilt's ViewModel multibindings. BindsModule maps the view
 * model's class key to the injected instance, while KeyModule contributes the same class key to
 * the key set, so the two keys must change together.
 */
package com.valvivik.android.ui.task.replies;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommentRepliesViewModel_HiltModules {
  /**
   * Private because this outer class only groups the modules.
   */
  private CommentRepliesViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommentRepliesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CommentRepliesViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommentRepliesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; only the class key of this entry is meaningful.
      return true;
    }
  }
}
