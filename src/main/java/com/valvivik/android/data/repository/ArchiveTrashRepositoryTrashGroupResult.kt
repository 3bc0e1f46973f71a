/*
 * Trashes a group by calling the API's group delete with its source space, source board and group
 * id.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

internal suspend fun ArchiveTrashRepository.trashGroupResult(entity: ArchiveOrTrashElement) {
    apiInterface.deleteItemGroup(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
        entity.id
    )
}
