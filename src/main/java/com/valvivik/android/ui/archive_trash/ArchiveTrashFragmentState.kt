/*
 * Immutable UI state of the archive and trash screen, which ArchiveTrashViewModel replaces whole
 * through copy. The defaults describe the archive tab with no loading, no error, no bottom sheet
 * and no active filters.
 */
package com.valvivik.android.ui.archive_trash

import com.valvivik.android.data.error.ErrorType

data class ArchiveTrashFragmentState(
    val loading: Boolean = false,
    val errorType: ErrorType? = null,
    val showBottomSheet: Boolean = false,
    val screen: ArchiveTrashFragment.Screen = ArchiveTrashFragment.Screen.ARCHIVE,

    val archiveFilterActive: Boolean = false,
    val trashFiltersActive: Boolean = false,
    val filtersEnabled: Boolean = false,


    )
