/*
 * Creates LocalFilterCategoryViewModel for Dagger. The view model takes no dependencies, so the
 * factory holds no state and create returns one shared instance from InstanceHolder. Each get call
 * still builds a new view model through newInstance.
 */
package com.valvivik.android.ui.board.filters;

import dagger.internal.Factory;

public final class LocalFilterCategoryViewModel_Factory implements Factory<LocalFilterCategoryViewModel> {
  @Override
  public LocalFilterCategoryViewModel get() {
    return newInstance();
  }

  public static LocalFilterCategoryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocalFilterCategoryViewModel newInstance() {
    return new LocalFilterCategoryViewModel();
  }

  private static final class InstanceHolder {
    private static final LocalFilterCategoryViewModel_Factory INSTANCE = new LocalFilterCategoryViewModel_Factory();
  }
}
