/*
 * Exposes one method that performs member injection on a PersonFilterTopFragment.
 */
package com.valvivik.android.ui.board.filters.person_filter;

public interface PersonFilterTopFragment_GeneratedInjector {
  void injectPersonFilterTopFragment(PersonFilterTopFragment personFilterTopFragment);
}
