/*
 * Supplies the string from KeyModule.provide as a Dagger factory. create returns one shared
 * instance kept in a holder class that is loaded on first use. Each get or provide call reads the
 * module's value and passes it through a non-null check.
 */
package com.valvivik.android.ui.board;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TableViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TableViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TableViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TableViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TableViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
