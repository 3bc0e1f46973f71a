/*
 * Declares the single method a Dagger component uses to inject a MoveToGroupFragment.
 */
package com.valvivik.android.ui.task.move_to_group;

public interface MoveToGroupFragment_GeneratedInjector {
  void injectMoveToGroupFragment(MoveToGroupFragment moveToGroupFragment);
}
