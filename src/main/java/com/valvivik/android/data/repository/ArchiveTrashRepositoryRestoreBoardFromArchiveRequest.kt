/*
 * Calls apiInterface.restoreBoard with the element's source space and board ids and returns its
 * BoardResponse unchanged; restoreBoardFromTrashRequest makes the identical call.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.board.BoardResponse

suspend fun ArchiveTrashRepository.restoreBoardFromArchiveRequest(entity: ArchiveOrTrashElement): BoardResponse =
    apiInterface.restoreBoard(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
    )
