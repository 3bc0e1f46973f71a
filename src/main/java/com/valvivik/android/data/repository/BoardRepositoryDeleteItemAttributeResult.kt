/*
 * Returns an unrun suspend lambda that deletes an item attribute, identified by its string key,
 * through apiInterface.
 */
package com.valvivik.android.data.repository

import kotlinx.coroutines.CoroutineScope

internal fun BoardRepository.deleteItemAttributeResult(
    spaceId: Long,
    boardId: Long,
    itemAttributeKey: String
): suspend CoroutineScope.() -> Unit {
    return { apiInterface.deleteItemAttribute(spaceId, boardId, itemAttributeKey) }
}
