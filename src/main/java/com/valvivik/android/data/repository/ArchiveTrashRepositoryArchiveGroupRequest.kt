/*
 * Calls apiInterface.archiveGroup with the source space id, the source board id and the element's
 * own id, in that order.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

suspend fun ArchiveTrashRepository.archiveGroupRequest(entity: ArchiveOrTrashElement) {
    apiInterface.archiveGroup(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
        entity.id,
    )
}
