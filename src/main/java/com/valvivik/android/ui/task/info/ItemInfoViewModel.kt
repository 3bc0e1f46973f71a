/*
 * Loads one task item together with its board, all users, local spaces and the user's other
 * boards, and folds them into a single screen state. Construction runs prepareData, which marks
 * the state as loading, asks the repositories to fetch, then combines their five flows. When every
 * needed resource has succeeded, initializeItemInfo copies the details into the state; an item or
 * board error instead ends loading with an error type. The screen reads stateFlow, clears errors
 * with resetErrorState and asks isItem whether the shown entry has no parent.
 */
package com.valvivik.android.ui.task.info

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ItemInfoViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    private val usersRepository: UsersRepository,
    private val homeRepository: HomeRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * The !! means a missing navigation argument throws at construction, so spaceId, boardId,
     * itemId and viewId must all be in the saved state.
     */
    private val spaceId: Long = savedStateHandle["spaceId"]!!
    private val boardId: Long = savedStateHandle["boardId"]!!
    private val itemId: Long = savedStateHandle["itemId"]!!
    private val viewId: Long = savedStateHandle["viewId"]!!

    private val _stateFlow = MutableStateFlow(ItemInfoFragmentState())
    val stateFlow: StateFlow<ItemInfoFragmentState> = _stateFlow.asStateFlow()

    init {
        prepareData()
    }

    private fun prepareData() {
        // Loading is set before the coroutine starts, so the screen shows it until a complete,
        // matching combined emission replaces the state.
        _stateFlow.update {
            it.copy(isLoading = true)
        }

        viewModelScope.launch {
            // These fetches are called in order inside the coroutine, before combine starts
            // collecting the repository flows.
            itemRepository.getItem(spaceId, boardId, itemId)
            boardRepository.getBoard(spaceId, boardId)
            homeRepository.getOtherBoards()
            // combine runs the block each time any of the five flows emits, once every flow has
            // emitted at least once.
            combine(
                itemRepository.taskFlow,
                boardRepository.boardFlow,
                usersRepository.allUsersFlow,
                homeRepository.localSpacesFlow,
                homeRepository.localOtherBoardsFlow
            ) { itemDataResource, boardDataResource, usersResource, spacesResource, otherBoardsResource ->
                if (itemDataResource is Resource.Success
                    && boardDataResource is Resource.Success
                    && usersResource is Resource.Success
                    && otherBoardsResource is Resource.Success
                ) {
                    // Returning here skips this emission and leaves the state as it was, possibly
                    // still loading; spaces only need non-null data, not Success.
                    if (itemDataResource.data == null || boardDataResource.data == null || usersResource.data == null || spacesResource.data == null) return@combine
                    // A task resource whose id differs from itemId is ignored, so only this
                    // screen's item updates the state.
                    if (itemDataResource.id != itemId) return@combine
                    // space is null when the board's spaceId is not among the local spaces, which
                    // leaves the space title null.
                    val space = spacesResource.data.firstOrNull { it.id == boardDataResource.data.spaceId }
                    // A board outside the local spaces is one of the user's other boards
                    val isFromMyOtherBoard = space == null && otherBoardsResource.data?.any { it.id == boardDataResource.data.id } == true
                    initializeItemInfo(
                        itemDataResource.data,
                        boardDataResource.data,
                        usersResource.data,
                        space?.title,
                        isFromMyOtherBoard
                    )
                } else if (itemDataResource is Resource.Error) {
                    // An item error is checked before a board error, so when both fail the item's
                    // errorType is shown; Loading results change nothing.
                    _stateFlow.update {
                        it.copy(isLoading = false, errorType = itemDataResource.errorType)
                    }
                } else if (boardDataResource is Resource.Error) {
                    _stateFlow.update {
                        it.copy(isLoading = false, errorType = boardDataResource.errorType)
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Builds the whole state in one update, so every field is replaced together and errorType is
     * cleared.
     */
    private fun initializeItemInfo(
        itemData: TaskItem,
        boardData: BoardExtendedResponse,
        users: List<User>,
        spaceTitle: String?,
        isFromMyOtherBoard: Boolean = false
    ) {
        // If the creator is not in the user list, all createdBy fields and userDeleted stay null.
        val user = users.firstOrNull { it.id == itemData.createdById }
        val group = boardData.itemGroups.firstOrNull { it.id == itemData.itemGroupId }
        val groupTitle = group?.title

        _stateFlow.update {
            it.copy(
                isLoading = false,
                itemName = itemData.title,
                entityName = boardData.entityName,
                childEntityName = boardData.childEntityName,
                itemGroupName = groupTitle,
                itemGroupId = group?.id,
                itemBoardName = boardData.title,
                itemBoardViewName = boardData.boardViews.firstOrNull { it.id == viewId }?.title
                    ?: boardData.boardViews.firstOrNull { it.defaultBoardView }?.title,
                itemSpaceName = spaceTitle,
                itemSpaceId = boardData.spaceId,
                createdAt = itemData.createdAt,
                createdByImage = user?.photoUrls,
                createdByName = user?.name,
                createdByBackgroundColor = user?.photoBackgroundColor,
                createdByUserStatus = user?.status,
                errorType = null,
                userDeleted = user?.deleted,
                itemArchived = itemData.archived,
                boardArchived = boardData.archived,
                itemDeleted = itemData.deleted,
                boardDeleted = boardData.deleted,
                isFromMyOtherBoard = isFromMyOtherBoard,
                parentId = itemData.parentId,
                parentName = itemData.parentId?.let { parentId -> boardData.items.firstOrNull { it.id == parentId }?.title }
            )
        }
    }

    /**
     * Clears only errorType; every other field keeps its value.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    fun isItem(): Boolean {
        // Reads the current state, so before initializeItemInfo runs the result depends on
        // ItemInfoFragmentState's initial parentId.
        return stateFlow.value.parentId == null
    }
}
