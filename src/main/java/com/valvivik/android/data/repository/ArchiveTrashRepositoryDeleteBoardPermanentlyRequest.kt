/*
 * Calls apiInterface.deleteBoardPermanently with only the element's source space id and source
 * board id, and returns nothing to the caller.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

suspend fun ArchiveTrashRepository.deleteBoardPermanentlyRequest(entity: ArchiveOrTrashElement) {
    apiInterface.deleteBoardPermanently(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
    )
}
