/*
 * Asks the API to restore a trashed group, addressed by its source space, source board and own id.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

internal suspend fun ArchiveTrashRepository.restoreGroupFromTrashResult(entity: ArchiveOrTrashElement) {
    apiInterface.restoreGroup(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
        entity.id
    )
}
