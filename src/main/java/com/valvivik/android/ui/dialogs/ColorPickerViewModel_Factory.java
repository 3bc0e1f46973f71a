/*
 * Supplies ColorPickerViewModel instances to Dagger. The view model has no constructor arguments,
 * so the factory has no fields, and create shares one instance through a lazily loaded holder.
 */
package com.valvivik.android.ui.dialogs;

import dagger.internal.Factory;

public final class ColorPickerViewModel_Factory implements Factory<ColorPickerViewModel> {
  @Override
  public ColorPickerViewModel get() {
    // Each call builds a separate view model.
    return newInstance();
  }

  public static ColorPickerViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ColorPickerViewModel newInstance() {
    return new ColorPickerViewModel();
  }

  private static final class InstanceHolder {
    private static final ColorPickerViewModel_Factory INSTANCE = new ColorPickerViewModel_Factory();
  }
}
