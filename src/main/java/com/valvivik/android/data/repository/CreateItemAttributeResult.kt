/*
 * Forwards an item attribute creation request for a board to apiInterface and returns the
 * ItemAttribute it yields.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeCreateReq

suspend fun BoardRepository.createItemAttributeResult(
    spaceId: Long,
    boardId: Long,
    req: ItemAttributeCreateReq
): ItemAttribute = apiInterface.createItemAttribute(spaceId, boardId, req)
