package com.valvivik.android.ui.board.subscriptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BoardAddSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BoardAddSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns one shared instance, created lazily on first access through the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The provided name must be non-null; a null would throw here.
    return Preconditions.checkNotNullFromProvides(BoardAddSubscriptionsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BoardAddSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BoardAddSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
