/*
 * Supplies AddSortViewModel instances to Dagger. The view model takes no dependencies, so one
 * stateless factory instance, shared through create, serves every request.
 */
package com.valvivik.android.ui.dialogs;

import dagger.internal.Factory;

public final class AddSortViewModel_Factory implements Factory<AddSortViewModel> {
  @Override
  public AddSortViewModel get() {
    // Each get returns a fresh view model rather than a cached one.
    return newInstance();
  }

  public static AddSortViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AddSortViewModel newInstance() {
    return new AddSortViewModel();
  }

  private static final class InstanceHolder {
    private static final AddSortViewModel_Factory INSTANCE = new AddSortViewModel_Factory();
  }
}
