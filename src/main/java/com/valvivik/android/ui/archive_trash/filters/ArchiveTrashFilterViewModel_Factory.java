/*
 * Builds ArchiveTrashFilterViewModel, whose constructor takes no arguments. The factory therefore
 * holds no providers, and one shared instance serves every caller of create().
 */
package com.valvivik.android.ui.archive_trash.filters;

import dagger.internal.Factory;

public final class ArchiveTrashFilterViewModel_Factory implements Factory<ArchiveTrashFilterViewModel> {
  @Override
  public ArchiveTrashFilterViewModel get() {
    return newInstance();
  }

  public static ArchiveTrashFilterViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ArchiveTrashFilterViewModel newInstance() {
    return new ArchiveTrashFilterViewModel();
  }

  /**
   * The shared factory is built lazily, when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final ArchiveTrashFilterViewModel_Factory INSTANCE = new ArchiveTrashFilterViewModel_Factory();
  }
}
