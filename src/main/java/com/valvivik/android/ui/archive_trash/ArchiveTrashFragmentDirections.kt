/*
 * Gives the archive and trash screen two navigation actions that take no arguments, one to the
 * archive filters screen and one to the trash filters screen. Each returns NavDirections that
 * carry only the action id. The private constructor leaves the companion functions as the only
 * entry point.
 */
package com.valvivik.android.ui.archive_trash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.R

class ArchiveTrashFragmentDirections private constructor() {
    companion object {
        fun actionArchiveTrashFragmentToArchiveFiltersFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_archiveTrashFragment_to_archiveFiltersFragment)

        fun actionArchiveTrashFragmentToTrashFiltersFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_archiveTrashFragment_to_trashFiltersFragment)
    }
}
