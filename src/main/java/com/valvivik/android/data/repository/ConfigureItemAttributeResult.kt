/*
 * Sends a configuration request for one item attribute, identified by string key within the board,
 * to apiInterface and returns its ItemAttribute.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest

suspend fun BoardRepository.configureItemAttributeResult(
    spaceId: Long,
    boardId: Long,
    itemAttributeKey: String,
    request: ItemAttributeConfigurationRequest
): ItemAttribute = apiInterface.configureItemAttribute(spaceId,boardId,itemAttributeKey,request)
