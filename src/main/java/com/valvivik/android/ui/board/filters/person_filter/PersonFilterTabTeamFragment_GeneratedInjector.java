/*
 * Exposes one method that performs member injection on a PersonFilterTabTeamFragment.
 */
package com.valvivik.android.ui.board.filters.person_filter;

public interface PersonFilterTabTeamFragment_GeneratedInjector {
  void injectPersonFilterTabTeamFragment(PersonFilterTabTeamFragment personFilterTabTeamFragment);
}
