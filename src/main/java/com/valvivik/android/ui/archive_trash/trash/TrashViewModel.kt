/*
 * Backs the trash screen. On creation it refreshes trash elements and board authorizations, then
 * combines five repository flows: elements, trash filters, board authorizations, all users and the
 * signed-in user. The result is a filtered list, enriched with user and board data, published on
 * elementsFlow, plus a TrashFragmentState carrying loading, error and snackbar fields. The
 * archive, restore and permanent-delete actions branch on the element's entity type to a
 * repository flow and turn its Resource emissions into an errorType or a snackbar on that same
 * state. clearError and clearMessage reset those fields once the UI has consumed them.
 */
package com.valvivik.android.ui.archive_trash.trash

import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElementWithUser
import com.valvivik.android.data.model.archive_trash.EntityType
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterAttributePerson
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
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Preferences is read only for the access token, whose userType claim decides the isViewer flag on
 * every listed element.
 */
class TrashViewModel @Inject constructor(
    private val userRepository: UsersRepository,
    private val archiveTrashRepository: ArchiveTrashRepository,
    private val recentRepository: RecentRepository,
    private val favoritesRepository: FavoritesRepository,
    private val homeRepository: HomeRepository,
    private val preferences: Preferences,
) :
    BaseViewModel() {

    /**
     * Stays null until all five combined sources have been Success at least once, so a consumer
     * can tell a not-yet-loaded screen apart from an empty filtered list.
     */
    private val _elementsFlow =
        MutableStateFlow<List<ArchiveOrTrashElementWithUser>?>(null)
    val elementsFlow = _elementsFlow.asStateFlow()

    /**
     * errorType and snackbar written here persist until clearError or clearMessage runs, or until
     * a later action overwrites them.
     */
    private val _stateFlow = MutableStateFlow(TrashFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * Loading starts as soon as the view model is constructed, with no call needed from the
     * fragment.
     */
    init {
        getTrash()
    }

    /**
     * Runs everything in one coroutine on viewModelScope. launchIn(this) keeps the combined
     * collection alive as a child of that coroutine, so it stops only when the view model scope is
     * cancelled.
     */
    private fun getTrash() {
        viewModelScope.launch {
            /**
             * Refresh trash elements and board authorizations before collecting the flows
             **/
            archiveTrashRepository.getTrashElements(true)
            archiveTrashRepository.getBoardAuthorizations(true)
            val elementsFlow = archiveTrashRepository.getTrashElementsFlow()
            val filtersFlow = archiveTrashRepository.getTrashFiltersFlow()
            val authorizationsFlow = archiveTrashRepository.getBoardAuthorizationsFlow()
            val usersFlow = userRepository.getAllUsersFlow()
            val myUserFlow = userRepository.getAuthUser()
            // combine emits only after each of the five flows has emitted once, then re-runs the
            // lambda whenever any one of them emits. Errors are checked in a fixed order
            // (elements, filters, authorizations, users, own user), and only the first error found
            // is written to state.
            combine(
                elementsFlow,
                filtersFlow,
                authorizationsFlow,
                usersFlow,
                myUserFlow
            ) { elements, filters, authorizations, users, myUserFlow ->

                if (elements is Resource.Error) {
                    // For example, if elements is Error while users is still Loading, the error
                    // branch wins: isLoading becomes false and the later Loading branch is
                    // skipped.
                    _stateFlow.update { it.copy(isLoading = false, errorType = elements.errorType) }

                } else if (filters is Resource.Error) {
                    _stateFlow.update { it.copy(isLoading = false, errorType = filters.errorType) }

                } else if (authorizations is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = authorizations.errorType
                        )
                    }

                } else if (users is Resource.Error) {
                    _stateFlow.update { it.copy(isLoading = false, errorType = users.errorType) }

                } else if (myUserFlow is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = myUserFlow.errorType
                        )
                    }

                } else if (elements is Resource.Loading || filters is Resource.Loading ||
                    authorizations is Resource.Loading || users is Resource.Loading ||
                    myUserFlow is Resource.Loading
                ) {
                    // Reached only when no source is Error and at least one is Loading.
                    _stateFlow.update {
                        it.copy(isLoading = true)
                    }
                }

                // This check is separate from the error/loading chain above. When some sources are
                // Success and others Loading, nothing here runs, so _elementsFlow keeps its
                // previous list.
                if (elements is Resource.Success && filters is Resource.Success && authorizations is Resource.Success && users is Resource.Success && myUserFlow is Resource.Success) {

                    // Matches the token's userType claim against enum entry names exactly, so a
                    // case mismatch or an unknown name yields null just like a missing or
                    // undecodable token.
                    var myUserType: UserType? = preferences.accessToken?.let { token ->
                        JWTUtils.decode(token)?.userType?.let { userType ->
                            UserType.entries.find { it.name == userType }
                        }
                    }

                    // Falls back to the authenticated user's own type only when the token gave no
                    // usable value. If both are absent, myUserType stays null and isViewer ends up
                    // false.
                    if (myUserType == null) {
                        myUserType = myUserFlow.data?.user?.let {
                            it.type
                        }
                    }

                    // When elements.data is null, _elementsFlow is left unchanged, yet the
                    // hasElements update below still runs and sets it to false.
                    elements.data?.let { list ->

                        val filteredList: MutableList<ArchiveOrTrashElement> = mutableListOf()
                        // An element is kept when at least one active filter accepts it; see
                        // checkFiltersForElement for the any-match rule.
                        list.forEach { element ->
                            if (checkFiltersForElement(element, filters.data)) {
                                filteredList.add(element)
                            }
                        }
                        _elementsFlow.update {
                            filteredList.map { element ->

                                val user = users.data?.firstOrNull { it.id == element.removedById }
                                // Matches the board authorization by the element's source board
                                // id. A missing authorization makes sourceBoardExists,
                                // restoredItemsItemGroupExists and isOwner false, and
                                // editPermissionMode null.
                                val boardAuthorization =
                                    authorizations.data?.find { it.id == element.sourceBoard.id }

                                // sourceBoardExists requires archived and deleted to equal false
                                // exactly. An authorization with archived = null gives false,
                                // because null == false is false. isViewer is true only for an
                                // exact VIEWER type.
                                ArchiveOrTrashElementWithUser(
                                    element = ArchiveOrTrashElement(
                                        id = element.id,
                                        title = element.title,
                                        entityType = element.entityType,
                                        removedById = element.removedById,
                                        removedAt = element.removedAt,
                                        sourceSpace = element.sourceSpace,
                                        sourceBoard = element.sourceBoard,
                                        sourceSpaceExists = element.sourceSpaceExists,
                                        sourceItemGroupExists = element.sourceItemGroupExists,
                                        sourceItemGroupId = element.sourceItemGroupId,
                                        sourceParentItemExists = element.sourceParentItemExists,
                                        sourceParentItem = element.sourceParentItem,
                                    ),
                                    removedByName = user?.name,
                                    removedByPhotoBackgroundColor = user?.photoBackgroundColor,
                                    removedByPhotoUrls = user?.photoUrls,
                                    isRemovedByDeleted = user?.deleted,
                                    sourceBoardExists = boardAuthorization != null && boardAuthorization.archived == false && boardAuthorization.deleted == false,
                                    sourceBoardInConflict = boardAuthorization?.hasFeatureConflicts == true,
                                    editPermissionMode = boardAuthorization?.editPermissionsMode,
                                    restoredItemsItemGroupExists = boardAuthorization != null && boardAuthorization.restoredItemsItemGroupExists,
                                    isOwner = boardAuthorization != null && boardAuthorization.owner,
                                    isViewer = myUserType == UserType.VIEWER
                                )
                            }
                        }
                    }
                    // hasElements is computed from the unfiltered elements.data. For example,
                    // three trash elements that all fail the filters give hasElements true
                    // alongside an empty elementsFlow list.
                    _stateFlow.update {
                        it.copy(isLoading = false, hasElements = !elements.data.isNullOrEmpty())
                    }
                }

            }.launchIn(this)
        }
    }

    /**
     * Entity types other than BOARD, ITEM_GROUP, ITEM and SUBITEM fall into the empty else branch
     * and do nothing. Loading emissions are ignored in every branch, so these actions never touch
     * isLoading.
     */
    fun moveToArchive(element: ArchiveOrTrashElement) {
        when (element.entityType) {
            EntityType.BOARD -> {
                viewModelScope.launch {
                    // Nothing here calls getTrash. The archived element leaves the displayed list
                    // only when one of the combined repository flows emits again.
                    archiveTrashRepository.archiveBoard(element).onEach {
                        if (it is Resource.Error) {
                            _stateFlow.update { it1 -> it1.copy(errorType = it.errorType) }
                        } else if (it is Resource.Loading) {
                        } else if (it is Resource.Success) {
                            _stateFlow.update { it1 ->
                                it1.copy(
                                    snackbar = UIText.StringResource(R.string.board_moved_to_archive_snack)
                                )
                            }
                        }

                    }.launchIn(this)
                }
            }

            EntityType.ITEM_GROUP -> {
                viewModelScope.launch {
                    archiveTrashRepository.archiveGroup(element).onEach {
                        if (it is Resource.Error) {
                            _stateFlow.update { it1 -> it1.copy(errorType = it.errorType) }
                        } else if (it is Resource.Loading) {
                        } else if (it is Resource.Success) {
                            _stateFlow.update { it1 ->
                                it1.copy(
                                    snackbar = UIText.StringResource(R.string.group_moved_to_archive_snack)
                                )
                            }
                        }

                    }.launchIn(this)
                }
            }

            // ITEM and SUBITEM share the same repository call. Only the snackbar text is chosen by
            // entity type, re-checked inside the Success branch.
            EntityType.SUBITEM, EntityType.ITEM -> {
                viewModelScope.launch {
                    archiveTrashRepository.archiveItem(element).onEach {
                        if (it is Resource.Error) {
                            _stateFlow.update { it1 -> it1.copy(errorType = it.errorType) }
                        } else if (it is Resource.Loading) {
                        } else if (it is Resource.Success) {
                            _stateFlow.update { it1 ->
                                it1.copy(
                                    snackbar =
                                    if (element.entityType == EntityType.ITEM)
                                        UIText.StringResource(R.string.item_moved_to_archive_snack)
                                    else
                                        UIText.StringResource(R.string.subitem_moved_to_archive_snack)
                                )
                            }
                        }

                    }.launchIn(this)
                }
            }

            else -> {}
        }
    }

    /**
     * Same dispatch as moveToArchive. Board restore alone differs: it runs outside viewModelScope
     * and, on success, also refreshes data used by other screens.
     */
    fun restoreElement(element: ArchiveOrTrashElement) {
        when (element.entityType) {
            EntityType.BOARD -> {

                // GlobalScope is not tied to this view model, so the collection and the follow-up
                // refreshes continue after the view model is cleared, and state updates may land
                // on a view model no longer observed.
                GlobalScope.launch(Dispatchers.IO) {
                    archiveTrashRepository.restoreBoardFromTrash(element).onEach {

                        if (it is Resource.Error) {
                            _stateFlow.update { it1 -> it1.copy(errorType = it.errorType) }
                        } else if (it is Resource.Loading) {
                        } else if (it is Resource.Success) {
                            _stateFlow.update { it1 ->
                                it1.copy(
                                    snackbar = UIText.StringResource(R.string.board_restored_snack)
                                )
                            }

                            /**
                             * Refresh recents, favorites and boards after the board is restored
                             */
                            recentRepository.getRecentList()
                            favoritesRepository.getFavorites(true)
                            // The space id comes from the Success payload and is passed through
                            // even when null.
                            homeRepository.refreshCurrentSpaceAndOtherBoards(it.data?.spaceId, true)

                        }
                    }.launchIn(this)
                }

            }

            EntityType.ITEM_GROUP -> {
                viewModelScope.launch {
                    archiveTrashRepository.restoreGroupFromTrash(element).onEach {
                        if (it is Resource.Error) {
                            _stateFlow.update { it1 -> it1.copy(errorType = it.errorType) }
                        } else if (it is Resource.Loading) {
                        } else if (it is Resource.Success) {
                            _stateFlow.update { it1 ->
                                it1.copy(
                                    snackbar = UIText.StringResource(R.string.group_restored_snack)
                                )
                            }
                            // Re-runs the full refresh. Because getTrash launches a new combined
                            // collection in viewModelScope, the earlier collection stays active
                            // beside it, and each emission is then processed by both.
                            getTrash()
                        }

                    }.launchIn(this)
                }
            }

            // Unlike group restore, item restore does not call getTrash, so the list changes only
            // through emissions from the repository flows.
            EntityType.SUBITEM, EntityType.ITEM -> {
                viewModelScope.launch {
                    archiveTrashRepository.restoreItemFromTrash(element).onEach {
                        if (it is Resource.Error) {
                            _stateFlow.update { it1 -> it1.copy(errorType = it.errorType) }
                        } else if (it is Resource.Loading) {
                        } else if (it is Resource.Success) {
                            _stateFlow.update { it1 ->
                                it1.copy(
                                    snackbar =
                                    if (element.entityType == EntityType.ITEM)
                                        UIText.StringResource(R.string.item_restored_snack)
                                    else
                                        UIText.StringResource(R.string.subitem_restored_snack)
                                )
                            }
                        }

                    }.launchIn(this)
                }
            }

            else -> {}
        }
    }

    /**
     * Same Error/Success handling as the other actions, with delete-specific snackbar texts.
     * Unmatched entity types are ignored.
     */
    fun deleteElement(element: ArchiveOrTrashElement) {
        when (element.entityType) {
            EntityType.SUBITEM, EntityType.ITEM -> {
                viewModelScope.launch {
                    archiveTrashRepository.deleteItemPermanently(element).onEach {
                        if (it is Resource.Error) {
                            _stateFlow.update { it1 -> it1.copy(errorType = it.errorType) }
                        } else if (it is Resource.Loading) {
                        } else if (it is Resource.Success) {
                            _stateFlow.update { it1 ->
                                it1.copy(
                                    snackbar =
                                    if (element.entityType == EntityType.ITEM)
                                        UIText.StringResource(R.string.item_deleted_snack)
                                    else UIText.StringResource(R.string.subitem_deleted_snack)
                                )
                            }
                        }

                    }.launchIn(this)
                }
            }

            EntityType.BOARD -> {
                viewModelScope.launch {
                    archiveTrashRepository.deleteBoardPermanently(element).onEach {
                        if (it is Resource.Error) {
                            _stateFlow.update { it1 -> it1.copy(errorType = it.errorType) }
                        } else if (it is Resource.Loading) {
                        } else if (it is Resource.Success) {
                            _stateFlow.update { it1 ->
                                it1.copy(snackbar = UIText.StringResource(R.string.board_deleted_snack))
                            }
                        }

                    }.launchIn(this)
                }
            }

            EntityType.ITEM_GROUP -> {
                viewModelScope.launch {
                    archiveTrashRepository.deleteGroupPermanently(element).onEach {
                        if (it is Resource.Error) {
                            _stateFlow.update { it1 -> it1.copy(errorType = it.errorType) }
                        } else if (it is Resource.Loading) {
                        } else if (it is Resource.Success) {

                            _stateFlow.update { it1 ->
                                it1.copy(
                                    snackbar =
                                    UIText.StringResource(R.string.group_deleted_snack)
                                )
                            }
                        }

                    }.launchIn(this)
                }
            }

            else -> {}
        }
    }

    /**
     * Called once the error has been shown. Until then the same errorType stays in state.
     */
    fun clearError() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * Clears the snackbar so that state no longer holds the message after it has been displayed.
     */
    fun clearMessage() {
        _stateFlow.update { it.copy(snackbar = null) }
    }

    /**
     * Filters are combined with OR: the first filter that accepts the element returns true, and
     * false is returned only when none does. For example, with filters [deleted-by person 5,
     * entity-type BOARD], an ITEM removed by user 7 is rejected, while anything removed by 5 is
     * kept.
     */
    private fun checkFiltersForElement(
        element: ArchiveOrTrashElement,
        filters: List<Filter>?
    ): Boolean {
        // No filters, whether null or an empty list, keeps every element.
        if (filters.isNullOrEmpty()) {
            return true
        } else {
            for (filter in filters) {
                // Any filter whose column is not one of the four known names returns true on
                // reaching it, so its presence lets every element through.
                when (filter.column) {
                    "trash-deleted-by" -> {
                        val filterPerson = filter.value as FilterAttributePerson?
                        if (filterPerson != null) {
                            // Team persons never match here, even when their id equals
                            // removedById.
                            if ((element.removedById == filterPerson.id) && !filterPerson.team) {
                                return true
                            }
                        }
                    }

                    "trash-entity-type" -> {
                        // A null filter value matches only an element whose entityType is itself
                        // null.
                        val filterEntityType = filter.value as EntityType?
                        if (element.entityType == filterEntityType) {
                            return true
                        }
                    }

                    "trash-boards-filter" -> {
                        // The value must be a non-null Long. A null or any other type makes this
                        // cast throw inside the combine lambda.
                        val filterBoardId = filter.value as Long
                        if (element.sourceBoard.id == filterBoardId) {
                            return true
                        }
                    }

                    "trash-deleted-date" -> {
                        // Date matching is delegated entirely to FiltersUtil with the whole
                        // filter.
                        if (FiltersUtil.checkFilterForElement(element, filter)) {
                            return true
                        }
                    }

                    else -> return true
                }
            }
        }
        // Reached only when the filter list was non-empty and no filter accepted the element.
        return false
    }
}
