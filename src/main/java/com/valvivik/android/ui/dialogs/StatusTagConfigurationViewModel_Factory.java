/*
 * Supplies StatusTagConfigurationViewModel instances to Dagger. The view model needs no inputs, so
 * the factory keeps no providers, and create returns one shared, lazily built factory instance.
 */
package com.valvivik.android.ui.dialogs;

import dagger.internal.Factory;

public final class StatusTagConfigurationViewModel_Factory implements Factory<StatusTagConfigurationViewModel> {
  @Override
  public StatusTagConfigurationViewModel get() {
    // Each get returns a newly constructed view model; nothing is cached here.
    return newInstance();
  }

  public static StatusTagConfigurationViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StatusTagConfigurationViewModel newInstance() {
    return new StatusTagConfigurationViewModel();
  }

  private static final class InstanceHolder {
    private static final StatusTagConfigurationViewModel_Factory INSTANCE = new StatusTagConfigurationViewModel_Factory();
  }
}
