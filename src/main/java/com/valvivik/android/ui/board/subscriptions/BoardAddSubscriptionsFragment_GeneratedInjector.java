/*
 * Declares the one hook a Hilt component implements to inject a BoardAddSubscriptionsFragment's
 * dependencies.
 */
package com.valvivik.android.ui.board.subscriptions;

public interface BoardAddSubscriptionsFragment_GeneratedInjector {
  void injectBoardAddSubscriptionsFragment(
      BoardAddSubscriptionsFragment boardAddSubscriptionsFragment);
}
