/*
 * Calls apiInterface.deleteGroupPermanently with the source space id, the source board id and the
 * element's own id; the function returns Unit.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

suspend fun ArchiveTrashRepository.deleteGroupPermanentlyRequest(entity: ArchiveOrTrashElement) {
    apiInterface.deleteGroupPermanently(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
        entity.id,
    )
}
