/*
 * Deletes the element's source board through the API; the element's own id is not sent.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

internal suspend fun ArchiveTrashRepository.trashBoardResult(entity: ArchiveOrTrashElement) {
    apiInterface.deleteBoard(entity.sourceSpace.id, entity.sourceBoard.id)
}
