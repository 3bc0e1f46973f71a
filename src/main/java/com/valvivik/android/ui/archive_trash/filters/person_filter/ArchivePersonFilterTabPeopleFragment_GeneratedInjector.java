/*
 * Declares the method through which Dagger fills in the dependencies of an
 * ArchivePersonFilterTabPeopleFragment.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter;

public interface ArchivePersonFilterTabPeopleFragment_GeneratedInjector {
    void injectArchivePersonFilterTabPeopleFragment(ArchivePersonFilterTabPeopleFragment archivePersonFilterTabPeopleFragment);
}
