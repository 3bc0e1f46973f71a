/*
 * Declares the one method through which a Hilt component injects a FiltersFragment.
 */
package com.valvivik.android.ui.board.filters;

public interface FiltersFragment_GeneratedInjector {
  void injectFiltersFragment(FiltersFragment filtersFragment);
}
