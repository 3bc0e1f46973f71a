/*
 * Keeps a local cache of favorite boards in step with the server. Observers read the cache through
 * getFavoriteBoardsFlow. getFavorites returns the cached list unless refresh is set or nothing is
 * cached. In those cases it publishes Loading, calls the API through doApiBackgroundWork and
 * stores whatever result comes back. Add and remove emit Loading and then the API result, and they
 * change the cache only on success, while the ws methods change the cache directly.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.FavoriteBoardsDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.home.Board
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FavoritesRepository @Inject constructor(
    internal val apiInterface: ApiInterface,
    private val favoriteBoardsLocalDataSource: FavoriteBoardsDataSource
) : BaseDataSource() {

    fun getFavoriteBoardsFlow(): Flow<Resource<List<Board>?>> {
        return favoriteBoardsLocalDataSource.getFavoriteBoardsFlow()
    }

    /**
     * With refresh false and a list cached, no network call is made; otherwise observers see
     * Loading first, then the API result, including a failure.
     */
    suspend fun getFavorites(refresh: Boolean = false,): Resource<List<Board>> {
        if (refresh) {
            favoriteBoardsLocalDataSource.updateFavoriteBoards(Resource.Loading())
            val result = doApiBackgroundWork {
                apiInterface.getFavorites()
            }
            favoriteBoardsLocalDataSource.updateFavoriteBoards(result)
            return result
        }
        val localData = favoriteBoardsLocalDataSource.getFavoriteBoards()
        // Only null means nothing is cached; an empty list is non-null, so it is returned as
        // Success without a fetch.
        if (localData != null) {
            return Resource.Success(localData)
        }
        favoriteBoardsLocalDataSource.updateFavoriteBoards(Resource.Loading())
        val result = doApiBackgroundWork {
            apiInterface.getFavorites()
        }
        favoriteBoardsLocalDataSource.updateFavoriteBoards(result)

        return result
    }

    suspend fun addToFavorites(
        spaceId: Long,
        boardId: Long
    ): Flow<Resource<Board>> = flow {
        emit(Resource.Loading())
        val response = doApiBackgroundWork {
            apiInterface.addToFavorites(spaceId, boardId)
        }
        // A failed response, or a success without a board, leaves the cached list unchanged.
        if (response is Resource.Success && response.data != null) {
            favoriteBoardsLocalDataSource.addFavoriteBoard(response.data)
        }
        emit(response)
    }.flowOn(Dispatchers.IO)

    suspend fun removeFromFavorites(spaceId: Long, boardId: Long): Flow<Resource<Unit>> =
        flow {
            emit(Resource.Loading())
            val response = doApiBackgroundWork {
                apiInterface.removeFromFavorites(spaceId, boardId)
            }
            if (response is Resource.Success) {
                favoriteBoardsLocalDataSource.removeFavoriteBoard(boardId)
            }
            emit(response)
        }.flowOn(Dispatchers.IO)

    /**
     * Changes only the local cache, with no API call and no Loading state.
     */
    fun wsRemoveBoardFromFavorites(boardId: Long) {
        favoriteBoardsLocalDataSource.removeFavoriteBoard(boardId)
    }

    fun wsAddBoardToFavorites(board: Board) {
        favoriteBoardsLocalDataSource.addFavoriteBoard(board)
    }
}
