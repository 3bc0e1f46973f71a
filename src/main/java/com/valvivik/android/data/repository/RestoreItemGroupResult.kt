/*
 * Fetches from the API the item group named by an item response. The !! throws if result.data is
 * null, so callers must pass a result that carries data.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.item.ItemExtendedResponse

suspend fun restoreItemGroupResult(repository: ItemRepository, spaceId: Long, boardId: Long, result: Resource<ItemExtendedResponse>) =
    repository.apiInterface.getItemGroup(spaceId, boardId, result.data!!.itemGroupId)
