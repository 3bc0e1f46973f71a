/*
 * Wraps KeyModule.provide() in a Dagger Factory of Boolean for EditCommentViewModel's key-set
 * entry; every create() call returns the same shared instance.
 */
package com.valvivik.android.ui.task.edit_comment;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EditCommentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide() into a Boolean on each call.
    return provide();
  }

  public static EditCommentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditCommentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final EditCommentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditCommentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
