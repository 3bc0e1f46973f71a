/*
 * Declares the method the injector calls to fill in a SubscriptionsFragment's dependencies.
 */
package com.valvivik.android.ui.task.subscriptions;

public interface SubscriptionsFragment_GeneratedInjector {
  void injectSubscriptionsFragment(SubscriptionsFragment subscriptionsFragment);
}
