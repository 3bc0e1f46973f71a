/*
 * Declares one method that takes a RecentFragment so its dependencies can be injected.
 */
package com.valvivik.android.ui.home.recent;

public interface RecentFragment_GeneratedInjector {
  void injectRecentFragment(RecentFragment recentFragment);
}
