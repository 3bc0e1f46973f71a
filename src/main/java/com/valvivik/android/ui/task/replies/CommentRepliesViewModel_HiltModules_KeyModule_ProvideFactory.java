/*
 * Wraps KeyModule's key-set entry as a Dagger Factory; get and the static provide both forward to
 * KeyModule.provide.
 */
package com.valvivik.android.ui.task.replies;

import dagger.internal.Factory;

public final class CommentRepliesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommentRepliesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommentRepliesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is created when create first runs, and class initialization makes it a
   * single shared instance.
   */
  private static final class InstanceHolder {
    private static final CommentRepliesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommentRepliesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
