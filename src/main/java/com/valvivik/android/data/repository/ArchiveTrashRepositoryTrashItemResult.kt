/*
 * Trashes an item by calling the API's item delete with its source space, source board and item
 * id.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

internal suspend fun ArchiveTrashRepository.trashItemResult(entity: ArchiveOrTrashElement) {
    apiInterface.deleteItem(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
        entity.id
    )
}
