/*
 * Returns a suspend lambda that duplicates an item attribute through apiInterface and yields the
 * resulting ItemAttribute.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeDuplicateReq
import kotlinx.coroutines.CoroutineScope

internal fun BoardRepository.duplicateItemAttributeResult(
    spaceId: Long,
    boardId: Long,
    itemAttributeKey: String,
    duplicateValues: Boolean
): suspend CoroutineScope.() -> ItemAttribute {
    return {
        // The request body is built inside the lambda, so each invocation wraps duplicateValues in
        // a new ItemAttributeDuplicateReq.
        val data = ItemAttributeDuplicateReq(duplicateValues)
        apiInterface.duplicateItemAttribute(
            spaceId, boardId, itemAttributeKey, data
        )
    }
}
