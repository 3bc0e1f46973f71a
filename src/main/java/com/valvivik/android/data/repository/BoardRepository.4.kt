package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.FavoriteBoardsDataSource
import com.valvivik.android.data.local.RecentBoardsDataSource
import com.valvivik.android.data.local.SpaceDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.board_options.BoardUpdateReq
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesRequest
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Flow-based operations that change a board's preferences, settings, title, type
// and permission, and then store the server response in the local data sources.
class BoardRepository @Inject constructor(
    private val api: valvivikApi,
    internal val localBoardDataSource: BoardDataSource,
    private val localSpaceDataSource: SpaceDataSource,
    private val localFavoriteBoardsLocalDataSource: FavoriteBoardsDataSource,
    private val localRecentBoardsDataSource: RecentBoardsDataSource,
) : BaseDataSource() {

    suspend fun setBoardUserPreferences(
        spaceId: Long,
        boardId: Long,
        boardUserPreferencesRequest: BoardUserPreferencesRequest,
    ): Flow<Resource<BoardUserPreferencesResponse>> = flow {
        // Loading is always the first value. The API call starts only when the flow is collected,
        // and every new collection repeats the request.
        emit(Resource.Loading())
        val resource = doApiBackgroundWork {
            setBoardUserPreferencesResult(
                spaceId = spaceId,
                boardId = boardId,
                boardPreferences = boardUserPreferencesRequest,
            )
        }
        // The local cache is written before the result is emitted, so a collector that reacts to
        // Success and reads the cache sees the new preferences. A Success whose data is null is
        // emitted unchanged and writes nothing.
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.setBoardUserPreferences(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

    suspend fun updateBoard(
        spaceId: Long,
        boardId: Long,
        board: BoardUpdateReq,
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())
        val resource = doApiBackgroundWork {
            updateBoardResult(spaceId, boardId, board)
        }
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.updateBoard(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

    /**
     * Title changes are copied into the favorite, recent and space caches, because those caches
     * also keep the board's title and kind. setBoardPermission and updateBoard refresh only the
     * board cache.
     */
    suspend fun setBoardTitle(
        spaceId: Long,
        boardId: Long,
        title: String,
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())
        val resource = doApiBackgroundWork {
            setBoardTitleResult(spaceId, boardId, title)
        }
        // Only the server's response is cached, not the requested title, so any trimming or change
        // by the server is kept. On error nothing local is changed.
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.updateBoard(spaceId, boardId, resource.data)
            localFavoriteBoardsLocalDataSource.updateBoard(
                spaceId, boardId,
                resource.data.title, resource.data.kind
            )
            localRecentBoardsDataSource.updateBoard(
                spaceId, boardId,
                resource.data.title, resource.data.kind
            )
            localSpaceDataSource.updateBoard(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

    /**
     * The type change goes to the same four caches as a title change, since the favorite and
     * recent entries keep the kind next to the title.
     */
    suspend fun setBoardType(
        spaceId: Long,
        boardId: Long,
        boardKind: BoardKind,
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())
        val resource = doApiBackgroundWork {
            setBoardTypeResult(spaceId, boardId, boardKind)
        }
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.updateBoard(spaceId, boardId, resource.data)
            localFavoriteBoardsLocalDataSource.updateBoard(
                spaceId, boardId,
                resource.data.title, resource.data.kind
            )
            localRecentBoardsDataSource.updateBoard(
                spaceId, boardId,
                resource.data.title, resource.data.kind
            )
            localSpaceDataSource.updateBoard(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

    suspend fun setBoardPermission(
        spaceId: Long,
        boardId: Long,
        boardPermission: BoardEditPermissionMode,
    ): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())
        // A failed call comes back as a non-Success resource and is emitted, not thrown, so the
        // local cache stays as it was.
        val resource = doApiBackgroundWork {
            setBoardPermissionResult(spaceId, boardId, boardPermission)
        }
        if (resource is Resource.Success && resource.data != null) {
            localBoardDataSource.updateBoard(spaceId, boardId, resource.data)
        }
        emit(resource)
    }

}
