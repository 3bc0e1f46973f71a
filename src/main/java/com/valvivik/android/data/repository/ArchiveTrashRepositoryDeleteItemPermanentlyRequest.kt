/*
 * Calls apiInterface.deleteItemPermanently with the source space id, the source board id and the
 * element's own id; the function returns Unit.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

suspend fun ArchiveTrashRepository.deleteItemPermanentlyRequest(entity: ArchiveOrTrashElement) {
    apiInterface.deleteItemPermanently(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
        entity.id,
    )
}
