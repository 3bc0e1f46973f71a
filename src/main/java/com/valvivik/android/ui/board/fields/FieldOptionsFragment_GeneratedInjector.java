/*
 * Declares one void method taking a FieldOptionsFragment, through which Hilt injects that
 * fragment's dependencies.
 */
package com.valvivik.android.ui.board.fields;

public interface FieldOptionsFragment_GeneratedInjector {
  void injectFieldOptionsFragment(FieldOptionsFragment fieldOptionsFragment);
}
