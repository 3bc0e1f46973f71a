/*
 * Declares the one hook a Hilt component implements to inject a BoardSubscriptionsFragment's
 * dependencies.
 */
package com.valvivik.android.ui.board.subscriptions;

public interface BoardSubscriptionsFragment_GeneratedInjector {
  void injectBoardSubscriptionsFragment(BoardSubscriptionsFragment boardSubscriptionsFragment);
}
