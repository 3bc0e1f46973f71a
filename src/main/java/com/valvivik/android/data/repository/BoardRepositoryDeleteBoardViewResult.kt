/*
 * Wraps apiInterface.deleteBoardView in a suspend lambda, so no request runs until the caller
 * invokes it.
 */
package com.valvivik.android.data.repository

import kotlinx.coroutines.CoroutineScope

internal fun BoardRepository.deleteBoardViewResult(spaceId: Long, boardId: Long, boardViewId: Long): suspend CoroutineScope.() -> Unit {
    return { apiInterface.deleteBoardView(spaceId, boardId, boardViewId) }
}
