/*
 * Creates UpdateThemeDialogViewModel for Dagger from a single Preferences provider. The provider
 * is stored at construction, and each get asks it for a value and passes it to newInstance, which
 * calls the view model's constructor.
 */
package com.valvivik.android.ui.dialogs;

import com.valvivik.android.data.local.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateThemeDialogViewModel_Factory implements Factory<UpdateThemeDialogViewModel> {
  private final Provider<Preferences> preferencesProvider;

  public UpdateThemeDialogViewModel_Factory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UpdateThemeDialogViewModel get() {
    // Every call yields a new view model. Whether the Preferences object is shared depends on the
    // provider's scope.
    return newInstance(preferencesProvider.get());
  }

  public static UpdateThemeDialogViewModel_Factory create(
      Provider<Preferences> preferencesProvider) {
    return new UpdateThemeDialogViewModel_Factory(preferencesProvider);
  }

  /**
   * Lets a caller that already holds a Preferences instance build the view model without going
   * through a provider.
   */
  public static UpdateThemeDialogViewModel newInstance(Preferences preferences) {
    return new UpdateThemeDialogViewModel(preferences);
  }
}
