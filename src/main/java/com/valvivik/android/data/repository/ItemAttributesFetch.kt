/*
 * Fetches a board's item attributes through the repository's apiInterface, using only space and
 * board ids.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.ItemAttribute

class ItemAttributesFetch(
    private val repository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long
) {
    /**
     * Returns the list exactly as getItemAttributes yields it.
     */
    suspend fun execute(): List<ItemAttribute> {
        return repository.apiInterface.getItemAttributes(spaceId, boardId)
    }
}
