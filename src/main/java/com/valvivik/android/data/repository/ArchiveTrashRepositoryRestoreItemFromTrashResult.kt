/*
 * Restores a trashed item through the API and returns the resulting extended item response.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.item.ItemExtendedResponse

internal suspend fun ArchiveTrashRepository.restoreItemFromTrashResult(entity: ArchiveOrTrashElement): ItemExtendedResponse {
    // The call is identical to the archive restore, so the API gets no archive-or-trash flag.
    return apiInterface.restoreItem(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
        entity.id
    )
}
