/*
 * Exposes one method that performs member injection on a TextFilterFragment.
 */
package com.valvivik.android.ui.board.filters.text_filter;

public interface TextFilterFragment_GeneratedInjector {
  void injectTextFilterFragment(TextFilterFragment textFilterFragment);
}
