/*
 * Forwards an item group archive call to apiInterface without handling errors.
 */
package com.valvivik.android.data.repository

suspend fun BoardRepository.archiveItemGroupResult(
    spaceId : Long,
    boardId: Long,
    itemGroupId:Long
){
    apiInterface.archiveGroup(spaceId, boardId, itemGroupId)
}
