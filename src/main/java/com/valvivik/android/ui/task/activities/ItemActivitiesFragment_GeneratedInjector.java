/*
 * Declares the method that injects dependencies into an ItemActivitiesFragment.
 */
package com.valvivik.android.ui.task.activities;

public interface ItemActivitiesFragment_GeneratedInjector {
  void injectItemActivitiesFragment(ItemActivitiesFragment itemActivitiesFragment);
}
