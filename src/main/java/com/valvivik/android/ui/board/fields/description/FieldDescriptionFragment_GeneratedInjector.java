/*
 * Declares one void method taking a FieldDescriptionFragment, through which Hilt injects that
 * fragment's dependencies.
 */
package com.valvivik.android.ui.board.fields.description;

public interface FieldDescriptionFragment_GeneratedInjector {
  void injectFieldDescriptionFragment(FieldDescriptionFragment fieldDescriptionFragment);
}
