/*
 * Pairs an archive or trash element with nullable details of its remover and flags about its
 * source board.
 */
package com.valvivik.android.data.model.archive_trash

import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.icon.IconUrl

/**
 * Unset flags default to false, editPermissionMode to null; isRemovedByDeleted is nullable but
 * still defaults to false.
 */
data class ArchiveOrTrashElementWithUser(
    val element: ArchiveOrTrashElement,
    val removedByName: String?,
    val removedByPhotoBackgroundColor: String?,
    val removedByPhotoUrls: IconUrl?,
    val isRemovedByDeleted: Boolean? = false,
    val sourceBoardExists: Boolean = false,
    val sourceBoardInConflict: Boolean = false,
    val editPermissionMode: BoardEditPermissionMode? = null,
    val restoredItemsItemGroupExists: Boolean = false,
    val isOwner: Boolean =false,
    val isViewer: Boolean =false

)
