/*
 * Sends an ItemGroupUpdateReq for one item group to apiInterface and returns the resulting
 * ItemGroup unchanged to the caller.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.item_group.ItemGroupUpdateReq

suspend fun BoardRepository.changeColorItemGroupResult(
    spaceId: Long,
    boardId: Long,
    itemGroupId: Long,
    request: ItemGroupUpdateReq
): ItemGroup = apiInterface.updateItemGroup(spaceId, boardId, itemGroupId, request)
