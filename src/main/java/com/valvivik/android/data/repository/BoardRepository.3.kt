package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.data.model.board.ItemAttributePatchReq
import com.valvivik.android.data.ws.events.model.BoardItemAttributeCreate
import com.valvivik.android.data.ws.events.model.BoardItemAttributeDelete
import com.valvivik.android.data.ws.events.model.DuplicationInfoInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each method returns a cold flow: it emits Loading, makes the API call, writes a successful
 * result into localBoardDataSource, then emits that result. Nothing runs until the flow is
 * collected.
 */
class BoardRepository constructor(
    private val localBoardDataSource: BoardDataSource
    ) : BaseDataSource() {


    suspend fun createItemAttribute(spaceId: Long, boardId: Long, itemAttributeCreateReq: ItemAttributeCreateReq): Flow<Resource<ItemAttribute>> {
        return flow {

            emit(Resource.Loading())

            val result = doApiBackgroundWork { createItemAttributeRequest(spaceId, boardId, itemAttributeCreateReq) }

            // Local state changes only on Success with non-null data. An error, or a success with
            // null data, is passed on to the collector without touching the local source.
            if(result is Resource.Success){
                result.data?.let { attr ->
                    localBoardDataSource.addNewAttribute(spaceId, boardId, attr)
                }
            }
            // The local write comes before this emit, so a collector that reacts to Success will
            // already find the new attribute in the local source.
            emit(result)
        }
    }

    suspend fun deleteItemAttribute(spaceId: Long, boardId: Long, itemAttributeKey: String, itemAttributeId: Long): Flow<Resource<Unit>> {
        return flow {

            emit(Resource.Loading())

            val result = doApiBackgroundWork { deleteItemAttributeRequest(spaceId, boardId, itemAttributeKey) }

            if(result is Resource.Success){
                // The server call uses the key, but the local removal uses the numeric id, so
                // callers must pass both for the same attribute.
                localBoardDataSource.wsBoardItemAttributeDelete(BoardItemAttributeDelete(id = itemAttributeId))
            }

            emit(result)
        }
    }

    suspend fun duplicateItemAttribute(spaceId: Long, boardId: Long, itemAttributeKey: String, duplicateValues: Boolean): Flow<Resource<ItemAttribute>> {
        return flow {

            emit(Resource.Loading())

            val result = doApiBackgroundWork { duplicateItemAttributeRequest(spaceId, boardId, itemAttributeKey, duplicateValues) }

            if(result is Resource.Success){
                result.data?.let {
                    // Unlike the other methods, the duplicate is applied through
                    // wsBoardItemAttributeCreate with the source key and duplicateValues, so local
                    // state is updated the same way as a socket create event.
                    wsBoardItemAttributeCreate(
                        BoardItemAttributeCreate(
                            attribute = it,
                            duplicationInfo = DuplicationInfoInfo(
                                duplicateValues = duplicateValues,
                                sourceKey = itemAttributeKey
                            )
                        )
                    )
                }
            }

            emit(result)
        }
    }

    suspend fun configureItemAttribute(spaceId: Long, boardId: Long, itemAttributeKey: String, itemAttributeConfigReq: ItemAttributeConfigurationRequest): Flow<Resource<ItemAttribute>> {
        return flow {

            emit(Resource.Loading())

            val result = doApiBackgroundWork { configureItemAttributeRequest(spaceId, boardId, itemAttributeKey, itemAttributeConfigReq) }

            // Configure and patch both replace the attribute locally with the server's returned
            // copy, not with the request values.
            if(result is Resource.Success){
                result.data?.let { attr ->
                    localBoardDataSource.updateAttribute(spaceId, boardId, attr)
                }
            }

            emit(result)
        }
    }

    suspend fun patchItemAttribute(spaceId: Long, boardId: Long, itemAttributeKey: String, itemAttributePatchReq: ItemAttributePatchReq): Flow<Resource<ItemAttribute>> {
        return flow {

            emit(Resource.Loading())

            val result = doApiBackgroundWork { patchItemAttributeRequest(spaceId, boardId, itemAttributeKey, itemAttributePatchReq) }

            if(result is Resource.Success){
                result.data?.let { attr ->
                    localBoardDataSource.updateAttribute(spaceId, boardId, attr)
                }
            }

            emit(result)
        }
    }

}
