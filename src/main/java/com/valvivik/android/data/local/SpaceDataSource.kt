/*
 * Contract for cached space data: the list of spaces, the currently opened extended space and a
 * list of other boards, each offered as a Flow of Resource plus a snapshot getter and a setter.
 * Further methods add, update or remove boards and folders in that cache. Methods prefixed ws take
 * incoming changes, one as a SpaceWS, and either edit the cache, expose deleted ids as flows, or
 * call a supplied getSpace callback with a space id so the caller reloads that space.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.space.FolderResponse
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.space.SpaceExtended
import com.valvivik.android.data.model.space.SpaceKind
import com.valvivik.android.data.ws.events.model.SpaceWS
import kotlinx.coroutines.flow.Flow

interface SpaceDataSource {

    fun getSpacesFlow(): Flow<Resource<List<Space>>>

    fun getSpaces(): List<Space>?

    fun setSpaces(spaces: Resource<List<Space>>)

    fun getSpaceFlow(): Flow<Resource<SpaceExtended>>

    fun getSpace(): SpaceExtended?

    fun getSpaceKind(spaceId: Long): SpaceKind?

    fun setSpace(spaces: Resource<SpaceExtended>)

    fun getOtherBoardsFlow(): Flow<Resource<List<BoardResponse>>>

    fun getOtherBoards(): List<BoardResponse>?

    fun setOtherBoards(otherBoards: Resource<List<BoardResponse>>)

    /**
     * folderId is nullable, so a board may be removed with or without a folder.
     */
    fun removeBoard(spaceId: Long, boardId: Long, folderId: Long?)

    fun addCreatedBoard(board: BoardResponse?, folderId: Long?)

    fun updateBoard(spaceId: Long, boardId: Long, data: BoardResponse)

    fun addCreatedFolder(folder: FolderResponse?)

    fun clearCachedData()

    fun wsFolderDeleted(): Flow<Long>

    fun wsSpaceDeleted(): Flow<Long>

    /**
     * spaceId may be null, while getSpace is always called with a non-null id.
     */
    fun wsRefreshCurrentSpace(spaceId: Long?, getSpace: (Long) -> Unit)

    fun wsSpaceItemsUpdate(getSpace: (Long) -> Unit)

    fun wsSpaceUpdate(changedProps: SpaceWS, spaceId: Long)

    suspend fun wsWorkspaceSpaceDelete(spaceId: Long)

    fun wsWorkspaceSpaceCreate(space: Space)

    fun wsWorkspaceSpaceAccessLost(spaceId: Long)

    suspend fun wsSpaceFolderDeleted(folderId: Long)

}
