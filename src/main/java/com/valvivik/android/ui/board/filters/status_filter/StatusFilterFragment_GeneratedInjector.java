/*
 * Exposes one method that performs member injection on a StatusFilterFragment.
 */
package com.valvivik.android.ui.board.filters.status_filter;

public interface StatusFilterFragment_GeneratedInjector {
  void injectStatusFilterFragment(StatusFilterFragment statusFilterFragment);
}
