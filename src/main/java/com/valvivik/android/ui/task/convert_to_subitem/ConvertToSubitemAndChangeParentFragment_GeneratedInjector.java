/*
 * Declares the single method a Dagger component uses to inject
 * ConvertToSubitemAndChangeParentFragment's dependencies.
 */
package com.valvivik.android.ui.task.convert_to_subitem;

public interface ConvertToSubitemAndChangeParentFragment_GeneratedInjector {
  void injectConvertToSubitemAndChangeParentFragment(
      ConvertToSubitemAndChangeParentFragment convertToSubitemAndChangeParentFragment);
}
