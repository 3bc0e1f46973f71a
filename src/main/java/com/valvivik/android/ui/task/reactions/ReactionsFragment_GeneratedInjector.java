/*
 * Declares the single method a Dagger component uses to inject a ReactionsFragment.
 */
package com.valvivik.android.ui.task.reactions;

public interface ReactionsFragment_GeneratedInjector {
  void injectReactionsFragment(ReactionsFragment reactionsFragment);
}
