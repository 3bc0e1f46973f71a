/*
 * Calls apiInterface.restoreGroup with the source space id, the source board id and the element's
 * own id; this function returns Unit.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

suspend fun ArchiveTrashRepository.restoreGroupFromArchiveRequest(entity: ArchiveOrTrashElement) {
    apiInterface.restoreGroup(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
        entity.id,
    )
}
