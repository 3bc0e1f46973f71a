/*
 * Supplies CreateWithTextInputViewModel instances, each built with its no-argument constructor,
 * while one shared factory object serves every caller of create().
 */
package com.valvivik.android.ui.task;

import dagger.internal.Factory;

public final class CreateWithTextInputViewModel_Factory implements Factory<CreateWithTextInputViewModel> {
  @Override
  public CreateWithTextInputViewModel get() {
    // Builds a fresh view model on every call, because nothing is cached between calls.
    return newInstance();
  }

  public static CreateWithTextInputViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CreateWithTextInputViewModel newInstance() {
    return new CreateWithTextInputViewModel();
  }

  private static final class InstanceHolder {
    private static final CreateWithTextInputViewModel_Factory INSTANCE = new CreateWithTextInputViewModel_Factory();
  }
}
