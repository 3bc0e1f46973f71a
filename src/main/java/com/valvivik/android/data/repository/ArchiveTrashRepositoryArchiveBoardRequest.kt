/*
 * Calls apiInterface.archiveBoard with the element's source space id and source board id; the
 * element's own id is not sent.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement

suspend fun ArchiveTrashRepository.archiveBoardRequest(entity: ArchiveOrTrashElement) {
    apiInterface.archiveBoard(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
    )
}
