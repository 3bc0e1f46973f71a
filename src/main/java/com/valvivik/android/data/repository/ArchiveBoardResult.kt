/*
 * Suspending BoardRepository extension that forwards a board archive request to apiInterface.
 */
package com.valvivik.android.data.repository

suspend fun BoardRepository.archiveBoardResult(
    spaceId: Long,
    boardId: Long
){
   apiInterface.archiveBoard(spaceId,boardId)
}
