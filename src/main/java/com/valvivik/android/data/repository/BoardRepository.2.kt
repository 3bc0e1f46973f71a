package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewConfiguration
import com.valvivik.android.data.model.board.board_view.BoardViewTitleUpdateRequest
import com.valvivik.android.data.model.board.board_view.ColumnsConfigurationUpdateRequest
import com.valvivik.android.data.model.item_group.ItemGroupCreateReq
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.Subscription
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Each mutation returns a cold flow that emits Loading, then the API result. The local data source
 * is updated only on success with non-null data.
 */
class BoardRepository @Inject constructor(
    internal val apiInterface: ApiInterface,
    internal val localBoardDataSource: BoardDataSource
) : BaseDataSource() {

    suspend fun getBoardSubscriptions(
        spaceId: Long,
        boardId: Long,
        refresh: Boolean
    ): Flow<Resource<List<Subscription>>> {
        val boardSubscriptionsFlow: MutableStateFlow<BoardSubscriptions?> =
            localBoardDataSource.boardSubscriptionsFlow
        // Subscriptions already loaded for this board are reused unless a refresh is requested
        val isCached = !refresh &&
                boardSubscriptionsFlow.value?.spaceId == spaceId &&
                boardSubscriptionsFlow.value?.boardId == boardId &&
                boardSubscriptionsFlow.value?.subscriptionsResource is Resource.Success
        // The API is called before any flow is returned, so this suspend call waits for the
        // network whenever the cache is skipped.
        if (!isCached) {
            val boardSubscriptionsResource = doApiBackgroundWork {
                apiInterface.getBoardSubscriptions(spaceId, boardId)
            }
            // Retry loop: another caller may replace the shared flow value between read and write,
            // so the write only lands if the value is still the one just read.
            while (true) {
                val oldValue = boardSubscriptionsFlow.value
                // An existing entry for the same board with equal data is kept as is, so the
                // StateFlow sees the same value and collectors are not re-notified. Otherwise the
                // fetched resource replaces it, including a failed one.
                val newValue = oldValue.takeIf {
                    it != null && it.boardId == boardId && it.spaceId == spaceId &&
                            it.subscriptionsResource?.data == boardSubscriptionsResource.data
                } ?: BoardSubscriptions(spaceId, boardId, boardSubscriptionsResource)
                if (boardSubscriptionsFlow.compareAndSet(oldValue, newValue)) break
            }
        }
        // Callers observe the shared flow, so a later load for a different board changes what this
        // flow emits. A null entry maps to Loading.
        return boardSubscriptionsFlow.map { it?.subscriptionsResource ?: Resource.Loading() }
    }

    suspend fun createItemGroup(
        spaceId: Long,
        boardId: Long,
        itemGroupCreateReq: ItemGroupCreateReq
    ): Flow<Resource<ItemGroup>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.createItemGroup(spaceId, boardId, itemGroupCreateReq)
            }
            // The local copy is updated before the result is emitted, so a collector reacting to
            // Success already finds the new group locally.
            if( result is Resource.Success && result.data != null ) {
                localBoardDataSource.addCreatedItemGroup(spaceId, boardId, result.data)
            }
            emit(result)
        }
    }

    suspend fun updateBoardViewConfiguration(
        spaceId: Long,
        boardId: Long,
        viewId: Long,
        boardViewConfiguration: BoardViewConfiguration
    ): Flow<Resource<BoardView>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.updateBoardViewConfiguration(spaceId, boardId, viewId, boardViewConfiguration)
            }
            // The server's returned view, not the sent configuration, is written locally.
            if( result is Resource.Success && result.data != null ) {
                localBoardDataSource.updateBoardView(spaceId, boardId, viewId, result.data)
            }
            emit(result)
        }
    }

    suspend fun updateBoardViewColumnsConfiguration(
        spaceId: Long,
        boardId: Long,
        viewId: Long,
        boardViewColumnsConfiguration: ColumnsConfigurationUpdateRequest
    ): Flow<Resource<BoardView>> {
        return flow {
            emit(Resource.Loading())
            val result =
                doApiBackgroundWork {
                    apiInterface.updateBoardViewColumnsConfiguration(spaceId, boardId, viewId, boardViewColumnsConfiguration)
                }
            if( result is Resource.Success && result.data != null ) {
                localBoardDataSource.updateBoardView(spaceId, boardId, viewId, result.data)
            }
            emit(result)
        }
    }

    suspend fun updateBoardViewTitle(
        spaceId: Long,
        boardId: Long,
        viewId: Long,
        boardViewTitle: BoardViewTitleUpdateRequest
    ): Flow<Resource<BoardView>> {
        return flow {
            emit(Resource.Loading())
            val result =
                doApiBackgroundWork {
                    apiInterface.updateBoardViewTitle(spaceId, boardId, viewId, boardViewTitle)
                }
            if( result is Resource.Success && result.data != null ) {
                localBoardDataSource.updateBoardView(spaceId, boardId, viewId, result.data)
            }
            emit(result)
        }
    }

    suspend fun setDefaultBoardView(spaceId: Long, boardId: Long, viewId: Long): Flow<Resource<Unit>> {
        return flow {
            emit(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.setDefaultBoardView(spaceId, boardId, viewId)
            }
            // The local default is changed only when the server confirms. This check also requires
            // non-null data on a Unit result.
            if( result is Resource.Success && result.data != null ) {
                localBoardDataSource.setDefaultBoardView(spaceId, boardId, viewId)
            }
            emit(result)
        }
    }

}
