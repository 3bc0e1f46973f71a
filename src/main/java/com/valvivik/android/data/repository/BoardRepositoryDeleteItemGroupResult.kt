/*
 * Returns an unrun suspend lambda that calls apiInterface.deleteItemGroup with the space, board
 * and group ids.
 */
package com.valvivik.android.data.repository

import kotlinx.coroutines.CoroutineScope

internal fun BoardRepository.deleteItemGroupResult(
    spaceId: Long,
    boardId: Long,
    itemGroupId: Long
): suspend CoroutineScope.() -> Unit {
    return { apiInterface.deleteItemGroup(spaceId, boardId, itemGroupId) }
}
