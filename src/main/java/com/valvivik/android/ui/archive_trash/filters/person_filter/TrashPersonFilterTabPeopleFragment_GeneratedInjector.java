/*
 * Declares the method through which Dagger injects the dependencies of a
 * TrashPersonFilterTabPeopleFragment.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter;

public interface TrashPersonFilterTabPeopleFragment_GeneratedInjector {
    void injectTrashPersonFilterTabPeopleFragment(TrashPersonFilterTabPeopleFragment trashPersonFilterTabPeopleFragment);
}
