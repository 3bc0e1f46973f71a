/*
 * Exposes one method that performs member injection on a CreatedByFilterFragment.
 */
package com.valvivik.android.ui.board.filters.created_by_filter;

public interface CreatedByFilterFragment_GeneratedInjector {
  void injectCreatedByFilterFragment(CreatedByFilterFragment createdByFilterFragment);
}
