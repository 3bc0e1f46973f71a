/*
 * Presents the archive of one board and lets the user trash or restore archived entries. On
 * creation it reads the space and board ids from the saved state, asks the archive repository to
 * fetch elements and board authorizations, then combines five repository flows into two outputs:
 * `elementsFlow` with the filtered, user-enriched element list, and `stateFlow` with loading,
 * error and snackbar-message state. `moveToTrash` and `restoreElement` pick a repository call by
 * entity type, collect its resource flow, and write either an error type or a success message into
 * the same state. The UI is expected to call `clearError` and `clearMessage` once it has shown
 * those values.
 */
package com.valvivik.android.ui.archive_trash.archive

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElementWithUser
import com.valvivik.android.data.model.archive_trash.EntityType
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.repository.ArchiveTrashRepository
import com.valvivik.android.data.repository.FavoritesRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.RecentRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.FiltersUtil
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model for the archive screen, built by Hilt from five repositories, the preferences store
 * and the navigation `SavedStateHandle`; every result it produces reaches observers through the
 * two state flows.
 */
@HiltViewModel
class ArchiveViewModel
    @Inject
    constructor(
        private val userRepository: UsersRepository,
        private val archiveTrashRepository: ArchiveTrashRepository,
        private val recentRepository: RecentRepository,
        private val favoritesRepository: FavoritesRepository,
        private val homeRepository: HomeRepository,
        private val preferences: Preferences,
        savedStateHandle: SavedStateHandle,
    ) : BaseViewModel() {
        // Taken from the saved-state arguments in `init`; this class does not reassign it even
        // though it is declared `var`.
        var spaceId: Long
        val boardId: Long

        // A null value means no list has been built yet, which is distinct from an empty list
        // produced when filters or the archive leave nothing.
        private val _elementsFlow = MutableStateFlow<List<ArchiveOrTrashElementWithUser>?>(null)
        val elementsFlow = _elementsFlow.asStateFlow()

        // Holds the loading flag, the last error type and a pending message, each changed through
        // `copy` so unrelated fields are kept.
        private val _stateFlow = MutableStateFlow(ArchiveFragmentState())
        val stateFlow = _stateFlow.asStateFlow()

        init {
            // The `!!` throws at construction if the navigation arguments lack `spaceId` or
            // `boardId`; both must be assigned before `getArchive` runs, which is why they come
            // first.
            spaceId = savedStateHandle["spaceId"]!!
            boardId = savedStateHandle["boardId"]!!
            getArchive()
        }

        // Starts the fetches and then collects the combined flow inside `viewModelScope`, so the
        // collection ends when the view model is cleared; each call launches a further collector
        // alongside any already running.
        private fun getArchive() {
            viewModelScope.launch {
                // Both requests are issued before the flows below are combined, so the combined
                // flows can emit the newly fetched data.
                archiveTrashRepository.getArchiveElements(true)
                archiveTrashRepository.getBoardAuthorizations(true)

                // `combine` emits nothing until each of the five flows has emitted once, and after
                // that it re-runs this block whenever any one of them emits, using the latest
                // value from every flow.
                combine(
                    archiveTrashRepository.getArchiveElementsFlow(),
                    archiveTrashRepository.getArchiveFiltersFlow(),
                    archiveTrashRepository.getBoardAuthorizationsFlow(),
                    userRepository.getAllUsersFlow(),
                    userRepository.getAuthUser(),
                ) { resource, filterResource, boardAuthResource, usersResource, authUserResource ->
                    if (resource is Resource.Error) {
                        // Errors are checked in a fixed order: element, filter, board
                        // authorization, users, auth user. Only the first error found is reported,
                        // and loading is switched off for it.
                        _stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
                    } else if (filterResource is Resource.Error) {
                        _stateFlow.update { it.copy(isLoading = false, errorType = filterResource.errorType) }
                    } else if (boardAuthResource is Resource.Error) {
                        _stateFlow.update { it.copy(isLoading = false, errorType = boardAuthResource.errorType) }
                    } else if (usersResource is Resource.Error) {
                        _stateFlow.update { it.copy(isLoading = false, errorType = usersResource.errorType) }
                    } else if (authUserResource is Resource.Error) {
                        _stateFlow.update { it.copy(isLoading = false, errorType = authUserResource.errorType) }
                    } else if (resource is Resource.Loading ||
                        filterResource is Resource.Loading ||
                        boardAuthResource is Resource.Loading ||
                        usersResource is Resource.Loading ||
                        authUserResource is Resource.Loading
                    ) {
                        // Loading is shown only when no input is in error and at least one is
                        // still loading.
                        _stateFlow.update { it.copy(isLoading = true) }
                    }

                    // This check is separate from the chain above and needs all five resources to
                    // be `Success`; the element list is rebuilt only then.
                    if (resource is Resource.Success && filterResource is Resource.Success && boardAuthResource is Resource.Success && usersResource is Resource.Success && authUserResource is Resource.Success) {
                        // User type from the access token, falling back to the auth user's type
                        val authUserType: UserType? =
                            (
                                preferences.accessToken?.let {
                                    // The token's user type is matched to a `UserType` entry by
                                    // exact name. If there is no token, decoding gives null or no
                                    // entry matches, the whole expression falls back to the auth
                                    // user's type. For example, a token type "VIEWER" matches
                                    // `UserType.VIEWER`, while an unmatched string uses the auth
                                    // user's type.
                                    JWTUtils.decode(it)?.userType?.let {
                                        UserType.entries.firstOrNull { userType ->
                                            userType.name == it
                                        }
                                    }
                                } ?: authUserResource.data?.user?.type
                            )

                        // When the element data is null, `_elementsFlow` is not updated and keeps
                        // its previous value.
                        resource.data
                            ?.filter {
                                // Only elements that pass the current filter set are kept and
                                // enriched below.
                                FiltersUtil.checkFiltersForElement(it, filterResource.data)
                            }?.let { list ->
                                _elementsFlow.update {
                                    list.map {
                                        // Finds whoever removed the element by id; if no user
                                        // matches, the name, photo and deleted fields below are
                                        // null.
                                        val user = usersResource.data?.firstOrNull { user -> user.id == it.removedById }
                                        // The board authorization is matched on the element's
                                        // source board id, so every element from one board shares
                                        // the same restore, conflict and owner flags.
                                        val boardAuth = boardAuthResource.data?.firstOrNull { boardAuth -> boardAuth.id == it.sourceBoard.id }
                                        // An element can be restored to its board only if an
                                        // authorization exists and the board is neither archived
                                        // nor deleted. For example, a found authorization with
                                        // `archived = false, deleted = true` gives false, and a
                                        // missing authorization also gives false.
                                        val canRestoreBoard =
                                            if (boardAuth != null) {
                                                !boardAuth.archived && !boardAuth.deleted
                                            } else {
                                                false
                                            }

                                        // A new `ArchiveOrTrashElement` is built from the fetched
                                        // element's fields and wrapped together with the user and
                                        // board details. Missing board data defaults the conflict,
                                        // restored-group and owner flags to false.
                                        ArchiveOrTrashElementWithUser(
                                            element =
                                                ArchiveOrTrashElement(
                                                    id = it.id,
                                                    title = it.title,
                                                    entityType = it.entityType,
                                                    removedById = it.removedById,
                                                    removedAt = it.removedAt,
                                                    sourceSpace = it.sourceSpace,
                                                    sourceBoard = it.sourceBoard,
                                                    sourceSpaceExists = it.sourceSpaceExists,
                                                    sourceItemGroupExists = it.sourceItemGroupExists,
                                                    sourceItemGroupId = it.sourceItemGroupId,
                                                    sourceParentItemExists = it.sourceParentItemExists,
                                                    sourceParentItem = it.sourceParentItem,
                                                ),
                                            removedByName = user?.name,
                                            removedByPhotoBackgroundColor = user?.photoBackgroundColor,
                                            removedByPhotoUrls = user?.photoUrls,
                                            isRemovedByDeleted = user?.deleted,
                                            sourceBoardExists = canRestoreBoard,
                                            sourceBoardInConflict = boardAuth?.hasFeatureConflicts ?: false,
                                            editPermissionMode = boardAuth?.editPermissionsMode,
                                            restoredItemsItemGroupExists = boardAuth?.restoredItemsItemGroupExists ?: false,
                                            isOwner = boardAuth?.owner ?: false,
                                            isViewer = authUserType == UserType.VIEWER,
                                        )
                                    }
                                }
                            }
                        // `hasElements` is computed from the unfiltered list, so it stays true
                        // when the filters hide every element.
                        _stateFlow.update { it.copy(isLoading = false, hasElements = !resource.data.isNullOrEmpty()) }
                    }
                }.launchIn(this)
            }
        }

        // Chooses the trash call by entity type; entity types not listed below fall to `else` and
        // do nothing.
        fun moveToTrash(element: ArchiveOrTrashElement) {
            when (element.entityType) {
                EntityType.ITEM,
                EntityType.SUBITEM,
                -> {
                    viewModelScope.launch {
                        // The returned flow is collected inside the launched coroutine. `Loading`
                        // is ignored, so `isLoading` is not changed while trashing, `Error` stores
                        // the error type, and `Success` stores a snackbar message.
                        archiveTrashRepository
                            .trashItem(element)
                            .onEach { resource ->
                                when (resource) {
                                    is Resource.Error -> _stateFlow.update { it.copy(errorType = resource.errorType) }
                                    is Resource.Loading -> {}
                                    is Resource.Success -> {
                                        // Items and subitems share one repository call, so the
                                        // message is chosen again by entity type to report which
                                        // kind was trashed.
                                        _stateFlow.update {
                                            it.copy(
                                                message =
                                                    if (element.entityType == EntityType.ITEM) {
                                                        UIText.StringResource(R.string.item_trashed_snack_default)
                                                    } else {
                                                        UIText.StringResource(R.string.subitem_trashed_snack_default)
                                                    },
                                            )
                                        }
                                    }
                                }
                            }.launchIn(this)
                    }
                }

                // Item groups use their own repository call and one message; on success the
                // archive is not re-fetched here.
                EntityType.ITEM_GROUP -> {
                    viewModelScope.launch {
                        archiveTrashRepository
                            .trashGroup(element)
                            .onEach { resource ->
                                when (resource) {
                                    is Resource.Error -> _stateFlow.update { it.copy(errorType = resource.errorType) }
                                    is Resource.Loading -> {}
                                    is Resource.Success -> {
                                        _stateFlow.update {
                                            it.copy(
                                                message = UIText.StringResource(R.string.group_trashed_snack),
                                            )
                                        }
                                    }
                                }
                            }.launchIn(this)
                    }
                }

                // Boards follow the same pattern as groups, with a board-specific message.
                EntityType.BOARD -> {
                    viewModelScope.launch {
                        archiveTrashRepository
                            .trashBoard(element)
                            .onEach { resource ->
                                when (resource) {
                                    is Resource.Error -> _stateFlow.update { it.copy(errorType = resource.errorType) }
                                    is Resource.Loading -> {}
                                    is Resource.Success -> {
                                        _stateFlow.update {
                                            it.copy(
                                                message = UIText.StringResource(R.string.board_trashed_snack),
                                            )
                                        }
                                    }
                                }
                            }.launchIn(this)
                    }
                }

                else -> {}
            }
        }

        // Chooses the restore call by entity type; other types do nothing. Of the three branches,
        // only the group branch re-fetches the archive itself.
        fun restoreElement(element: ArchiveOrTrashElement) {
            when (element.entityType) {
                EntityType.ITEM,
                EntityType.SUBITEM,
                -> {
                    // Items and subitems are restored through one call, and the message on success
                    // again depends on which of the two types it was.
                    viewModelScope.launch {
                        archiveTrashRepository
                            .restoreItemFromArchive(element)
                            .onEach { resource ->
                                when (resource) {
                                    is Resource.Error -> _stateFlow.update { it.copy(errorType = resource.errorType) }
                                    is Resource.Loading -> {}
                                    is Resource.Success -> {
                                        _stateFlow.update {
                                            it.copy(
                                                message =
                                                    if (element.entityType == EntityType.ITEM) {
                                                        UIText.StringResource(R.string.item_restored_snack)
                                                    } else {
                                                        UIText.StringResource(R.string.subitem_restored_snack)
                                                    },
                                            )
                                        }
                                    }
                                }
                            }.launchIn(this)
                    }
                }
                EntityType.BOARD -> {
                    // Launched in `GlobalScope` on the IO dispatcher instead of `viewModelScope`,
                    // so the restore and the refreshes that follow keep running even after this
                    // view model is cleared.
                    GlobalScope.launch(Dispatchers.IO) {
                        archiveTrashRepository.restoreBoardFromArchive(element)
                            .onEach { resource ->
                                when (resource) {
                                    is Resource.Error -> _stateFlow.update { it.copy(errorType = resource.errorType) }
                                    is Resource.Loading -> {}
                                    is Resource.Success -> {
                                        _stateFlow.update {
                                            it.copy(
                                                message =
                                                    UIText.StringResource(R.string.board_restored_snack),
                                            )
                                        }
                                        // After a board is restored, the recent list, favorites
                                        // and the home space are refreshed. The space id comes
                                        // from the response, and it is null when the response has
                                        // no data.
                                        recentRepository.getRecentList()
                                        favoritesRepository.getFavorites(true)
                                        homeRepository.refreshCurrentSpaceAndOtherBoards(
                                            resource.data?.spaceId,
                                            true,
                                        )
                                    }
                                }
                            }
                            .launchIn(this)
                    }
                }
                // Group restore runs in `viewModelScope` like the item branch.
                EntityType.ITEM_GROUP -> {
                    viewModelScope.launch {
                        archiveTrashRepository
                            .restoreGroupFromArchive(element)
                            .onEach { resource ->
                                when (resource) {
                                    is Resource.Error -> _stateFlow.update { it.copy(errorType = resource.errorType) }
                                    is Resource.Loading -> {}
                                    is Resource.Success -> {
                                        _stateFlow.update {
                                            it.copy(
                                                message = UIText.StringResource(R.string.group_restored_snack),
                                            )
                                        }
                                        // Runs the two archive fetches again and starts another
                                        // combined collection, which rebuilds the list after the
                                        // group leaves the archive.
                                        getArchive()
                                    }
                                }
                            }.launchIn(this)
                    }
                }
                else -> {}
            }
        }

        // Called once the UI has shown an error, so the same error is not shown again when the
        // state is collected anew.
        fun clearError() {
            _stateFlow.update { it.copy(errorType = null) }
        }

        // Same as `clearError`, but for the snackbar message that trash and restore operations set
        // on success.
        fun clearMessage() {
            _stateFlow.update { it.copy(message = null) }
        }
    }
