/*
 * Exposes one method that performs member injection on a PersonFilterTabPeopleFragment instance.
 */
package com.valvivik.android.ui.board.filters.person_filter;

public interface PersonFilterTabPeopleFragment_GeneratedInjector {
  void injectPersonFilterTabPeopleFragment(
      PersonFilterTabPeopleFragment personFilterTabPeopleFragment);
}
