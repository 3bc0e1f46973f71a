/*
 * Restores an archived item through the API and returns the extended item response the API sends
 * back.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.item.ItemExtendedResponse

internal suspend fun ArchiveTrashRepository.restoreItemFromArchiveResult(entity: ArchiveOrTrashElement): ItemExtendedResponse {
    // The call is the same restoreItem used for trashed items, with the same three ids.
    return apiInterface.restoreItem(
        entity.sourceSpace.id,
        entity.sourceBoard.id,
        entity.id
    )
}
