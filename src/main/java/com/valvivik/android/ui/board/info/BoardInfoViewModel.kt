/*
 * Backs a board info screen: on creation it loads one board and merges it with spaces, board
 * subscriptions, all users and workspace info into a single BoardInfoFragmentState. The last
 * loaded title and description are kept as a baseline, so setTitle and setDescription can compute
 * hasChanges, discard can restore them, and save can send an update and then move the baseline.
 * Both loading and saving keep the spinner visible for at least 500 ms. spaceId and boardId come
 * from SavedStateHandle, and spaceId is rewritten when the loaded board reports a different space.
 */
package com.valvivik.android.ui.board.info

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.board_options.BoardUpdateReq
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BoardInfoViewModel
    @Inject
    constructor(
        private val boardRepository: BoardRepository,
        private val homeRepository: HomeRepository,
        private val usersRepository: UsersRepository,
        private val workspaceRepository: WorkspaceRepository,
        val savedStateHandle: SavedStateHandle,
    ) : BaseViewModel() {
        // Construction fails with a NullPointerException unless "spaceId" is present as a Number.
        // It is a var because getBoardInfo replaces it when the loaded board belongs to another
        // space.
        var spaceId: Long = savedStateHandle.get<Number>("spaceId")!!.toLong()
        private val boardId: Long = savedStateHandle.get<Number>("boardId")!!.toLong()
        // Only initializeBoardInfo sets this; until then save does nothing.
        private var initBoard: BoardExtendedResponse? = null
        // Together with initDescription, this is the baseline that hasChanges is measured against.
        internal var initTitle: String? = null
        internal var initDescription: String? = null
        internal val _stateFlow = MutableStateFlow(BoardInfoFragmentState())
        val stateFlow: StateFlow<BoardInfoFragmentState> = _stateFlow.asStateFlow()

        init {
            getBoardInfo()
        }

        private fun getBoardInfo() {
            viewModelScope.launch {
                val startTime = System.currentTimeMillis()
                // The result of this call is not used; the board arrives through
                // boardRepository.boardFlow, which is read below.
                boardRepository.getBoard(spaceId, boardId)

                val boardFlow = boardRepository.boardFlow
                val spacesFlow = homeRepository.localSpacesFlow
                val subscriptionsFlow = boardRepository.getBoardSubscriptions(spaceId, boardId)

                // combine waits until all five flows have emitted once. After that it reruns the
                // block with the latest value of each whenever any of them emits. launchIn(this)
                // collects inside this coroutine, so delay can suspend the block.
                combine(
                    boardFlow,
                    spacesFlow,
                    subscriptionsFlow,
                    usersRepository.allUsersFlow,
                    workspaceRepository.workspaceInfoFlow,
                ) { boardResp, spacesResp, subscriptionsResp, allUsers, workspaceResp ->
                    when {
                        // Errors are checked in a fixed order: board, spaces, subscriptions,
                        // users, workspace. The first match wins, so if the board and users both
                        // fail, only the board's errorType is shown.
                        boardResp is Resource.Error -> {
                            _stateFlow.update {
                                it.copy(isLoading = false, errorType = boardResp.errorType)
                            }
                            return@combine
                        }
                        spacesResp is Resource.Error -> {
                            _stateFlow.update {
                                it.copy(isLoading = false, errorType = spacesResp.errorType)
                            }
                            return@combine
                        }
                        subscriptionsResp is Resource.Error -> {
                            _stateFlow.update {
                                it.copy(isLoading = false, errorType = subscriptionsResp.errorType)
                            }
                            return@combine
                        }
                        allUsers is Resource.Error -> {
                            _stateFlow.update {
                                it.copy(isLoading = false, errorType = allUsers.errorType)
                            }
                            return@combine
                        }
                        workspaceResp is Resource.Error -> {
                            _stateFlow.update {
                                it.copy(isLoading = false, errorType = workspaceResp.errorType)
                            }
                            return@combine
                        }
                        // Any Error is handled before this branch, so a Loading value only shows
                        // the spinner when no source has failed.
                        boardResp is Resource.Loading ||
                            spacesResp is Resource.Loading ||
                            subscriptionsResp is Resource.Loading ||
                            allUsers is Resource.Loading ||
                            workspaceResp is Resource.Loading -> {
                            _stateFlow.update {
                                it.copy(isLoading = true)
                            }
                            return@combine
                        }
                        boardResp is Resource.Success &&
                            spacesResp is Resource.Success &&
                            subscriptionsResp is Resource.Success &&
                            allUsers is Resource.Success &&
                            workspaceResp is Resource.Success -> {
                            val endTime = System.currentTimeMillis()
                            val elapsedTime = endTime - startTime
                            // Ensure at least 500 ms have passed since the request started
                            if (elapsedTime < 500) {
                                delay(500 - elapsedTime)
                            }
                            // allUsers.data and the workspace data may be null here. Only missing
                            // data in the first three sources stops the spinner without filling
                            // the state.
                            if (boardResp.data != null && spacesResp.data != null && subscriptionsResp.data != null) {
                                val newSpaceId = boardResp.data.spaceId
                                // This must run before initializeBoardInfo, which looks up the
                                // current space by spaceId. Writing the new value to
                                // savedStateHandle keeps the saved "spaceId" equal to the field.
                                if (newSpaceId != spaceId) {
                                    spaceId = newSpaceId
                                    savedStateHandle["spaceId"] = spaceId
                                }
                                initializeBoardInfo(
                                    boardResp.data,
                                    spacesResp.data,
                                    subscriptionsResp.data,
                                    allUsers.data,
                                    workspaceResp.data?.showInactiveUsers ?: false,
                                )
                            } else {
                                resetLoadingState()
                            }
                            return@combine
                        }
                        else -> {
                            // Any combination not matched above only clears the spinner.
                            resetLoadingState()
                            return@combine
                        }
                    }
                }.launchIn(this)
            }
        }

        // Every successful emission passes through here. It resets the baseline, boardName,
        // boardDescription and hasChanges = false, so a new board emission overwrites unsaved
        // edits. When allUsers is null or has no user matching createdById, the creator fields
        // stay null and isCreatedByUserDeleted is false. editable is false if the board is
        // archived or deleted.
        internal fun initializeBoardInfo(
            board: BoardExtendedResponse,
            spaces: List<Space>,
            subscriptions: List<Subscription>,
            allUsers: List<User>?,
            showInactiveUsers: Boolean,
        ) {
            initTitle = board.title
            initDescription = board.description
            initBoard = board
            val user = allUsers?.firstOrNull { it.id == board.createdById }
            val currentSpace = spaces.firstOrNull { it.id == spaceId }
            val owners =
                filterOwners(subscriptions, showInactiveUsers)

            _stateFlow.update {
                it.copy(
                    boardName = board.title,
                    boardDescription = board.description,
                    createdAt = board.createdAt,
                    createdByName = user?.name,
                    createdByImage = user?.photoUrls,
                    createdByBackgroundColor = user?.photoBackgroundColor,
                    createdByUserStatus = user?.status,
                    kind = board.kind,
                    spaceName = currentSpace?.title,
                    spaceColor = currentSpace?.color,
                    spaceIconUrl = currentSpace?.iconUrls,
                    owners = owners,
                    errorType = null,
                    isLoading = false,
                    hasChanges = false,
                    isCreatedByUserDeleted = user?.deleted ?: false,
                    editable = !board.archived && !board.deleted,
                )
            }
        }

        private fun filterOwners(
            subscriptions: List<Subscription>,
            showInactiveUsers: Boolean,
        ): List<Owner> {
            // Owners are matched by subscription.id against UsersHolder.users, not against the
            // allUsers list that initializeBoardInfo receives.
            val owners = subscriptions.filter { it.owner }

            val ownersWithDetails =
                owners.mapNotNull { subscription ->
                    val user = UsersHolder.users?.firstOrNull { it.id == subscription.id }
                    // A subscription is dropped if UsersHolder.users is null or has no matching
                    // user, if the user is deleted == true, or if the user is INACTIVE while
                    // showInactiveUsers is false. A null deleted value keeps the user. The
                    // subscriptions' order is kept.
                    if (user != null && (user.status != UserStatus.INACTIVE || showInactiveUsers) && user.deleted != true) {
                        Owner(
                            id = user.id,
                            name = user.name,
                            color = user.photoBackgroundColor,
                            iconUrl = user.photoUrls,
                            userStatus = user.status,
                        )
                    } else {
                        null
                    }
                }
            return ownersWithDetails
        }

        fun resetErrorState() {
            _stateFlow.update {
                it.copy(errorType = null)
            }
        }

        fun resetLoadingState() {
            _stateFlow.update {
                it.copy(isLoading = false)
            }
        }

        // hasChanges compares the new title and the current description with the baseline. With
        // initTitle "A", typing "AB" sets it true; typing "A" again with an unchanged description
        // sets it back to false.
        fun setTitle(title: String) {
            _stateFlow.update {
                it.copy(
                    boardName = title,
                    hasChanges = title != initTitle || it.boardDescription != initDescription,
                )
            }
        }

        fun setDescription(description: String) {
            // The update is skipped when the baseline description is null or empty and the new
            // text is empty. Without this check, an initDescription of null compared with "" would
            // mark an untouched field as changed.
            if (!initDescription.isNullOrEmpty() || description.isNotEmpty()) {
                _stateFlow.update {
                    it.copy(
                        boardDescription = description,
                        hasChanges = description != initDescription || it.boardName != initTitle,
                    )
                }
            }
        }

        fun discard() {
            _stateFlow.update {
                // A null baseline title becomes "". The description may be restored to null.
                it.copy(boardName = initTitle ?: "", boardDescription = initDescription, hasChanges = false)
            }
        }

        fun save() {
            // The title and description are read once here, so edits made after this point are not
            // sent. Folder, ranking and the body's spaceId come unchanged from the loaded board,
            // while the request path uses the current spaceId field.
            initBoard?.let { initBoard ->
                val title = stateFlow.value.boardName
                val description = stateFlow.value.boardDescription
                val folderId = initBoard.folderId
                val ranking = initBoard.ranking
                val boardSpaceId = initBoard.spaceId
                val boardUpdateReq = BoardUpdateReq(description, folderId, ranking, title, boardSpaceId)
                viewModelScope.launch {
                    val startTime = System.currentTimeMillis()
                    boardRepository
                        .updateBoard(
                            spaceId,
                            boardId,
                            boardUpdateReq,
                        ).onEach { resource ->
                            when (resource) {
                                is Resource.Error -> {
                                    // On failure, initTitle, initDescription and hasChanges are
                                    // left alone, so the edits stay pending and save can be called
                                    // again.
                                    _stateFlow.update {
                                        it.copy(isLoading = false, errorType = resource.errorType)
                                    }
                                }
                                is Resource.Loading -> {
                                    _stateFlow.update {
                                        it.copy(isLoading = true)
                                    }
                                }
                                is Resource.Success -> {
                                    // startTime belongs to this save call alone, so each save
                                    // keeps the spinner for at least 500 ms.
                                    val endTime = System.currentTimeMillis()
                                    val elapsedTime = endTime - startTime
                                    // Ensure at least 500 ms have passed since the request started
                                    if (elapsedTime < 500) {
                                        delay(500 - elapsedTime)
                                    }
                                    // The sent values become the new baseline.
                                    initTitle = title
                                    initDescription = description
                                    _stateFlow.update {
                                        it.copy(
                                            isLoading = false,
                                            hasChanges = it.boardName != title || it.boardDescription != description,
                                        )
                                    }
                                }
                            }
                        }.launchIn(this)
                }
            }
        }
    }
