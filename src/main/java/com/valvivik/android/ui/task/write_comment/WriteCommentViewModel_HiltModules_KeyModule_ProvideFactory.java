/*
 * Supplies WriteCommentViewModel's key-set marker to Dagger. Both get and the static provide
 * delegate to KeyModule.provide, and create hands out one shared instance.
 */
package com.valvivik.android.ui.task.write_comment;

import dagger.internal.Factory;

public final class WriteCommentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WriteCommentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WriteCommentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, on the first create call, with no explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final WriteCommentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WriteCommentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
