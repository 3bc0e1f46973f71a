package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.ItemAttribute

/**
 * Makes the same call as ItemAttributesFetch1 with the same arguments; the results match for the
 * same board.
 */
class ItemAttributesFetch2(
    private val repository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long
) {
    suspend fun execute(): List<ItemAttribute> {
        return repository.apiInterface.getItemAttributes(spaceId, boardId)
    }
}
