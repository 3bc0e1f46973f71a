/*
 * Forwards a board deletion to apiInterface; nothing is returned or caught.
 */
package com.valvivik.android.data.repository

suspend fun BoardRepository.deleteBoardResult(spaceId: Long, boardId: Long){
    apiInterface.deleteBoard(spaceId, boardId)
}
