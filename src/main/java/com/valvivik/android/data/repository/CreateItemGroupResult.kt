/*
 * Forwards an item group creation request for a board to apiInterface and returns its ItemGroup
 * unchanged.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.item_group.ItemGroupCreateReq

suspend fun BoardRepository.createItemGroupResult(
    spaceId: Long,
    boardId: Long,
    req: ItemGroupCreateReq
): ItemGroup = apiInterface.createItemGroup(spaceId, boardId, req)
