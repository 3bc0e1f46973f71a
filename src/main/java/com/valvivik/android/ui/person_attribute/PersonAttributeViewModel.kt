/*
 * Backs a picker for the users and teams that fill a person attribute of one board item, with the
 * space, board, item and attribute ids taken from SavedStateHandle. On creation it combines the
 * item, the board's attributes, allowed users, allowed teams and workspace info. Once all five
 * succeed, it builds selected-first lists, stores copied baselines and publishes search-filtered
 * views through two StateFlows. updateSelections, discard and applySearchQuery edit the full lists
 * and republish those views, while a count of selected entries drives limitReached. saveChanges
 * sends the selection, and results seen on the repository's attribute-update flow set loading,
 * saved and error state.
 */
package com.valvivik.android.ui.person_attribute

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.person.PersonAttributeItem
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase

/**
 * Each list has two forms: userItems and teamItems hold every entry with its selection, while the
 * StateFlows expose only entries passing the search query and, for users, the inactive filter.
 * Every mutator must change the full list first and then republish the filtered one.
 */
@HiltViewModel
class PersonAttributeViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    private val workspaceRepository: WorkspaceRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Copied snapshots of the lists as first built, compared with == against the live lists to set
     * selectionsEdited, and restored by discard; null until initializeItems runs.
     */
    private var initialUsersList: List<PersonAttributeItem.User>? = null
    private var initialTeamsList: List<PersonAttributeItem.Team>? = null
    /**
     * Taken from the workspace info; when false, INACTIVE users are hidden from userItemsFlow but
     * remain in userItems.
     */
    private var showInactiveUsers = false
    /**
     * A var because the boardFlow collector in init replaces it when the board reports another
     * space; get<Number> accepts an Int or a Long argument, and !! throws if the argument is
     * absent.
     */
    private var spaceId = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId = savedStateHandle.get<Number>("boardId")!!.toLong()
    private val itemId = savedStateHandle.get<Number>("itemId")!!.toLong()
    private val itemAttributeId = savedStateHandle.get<Number>("itemAttributeId")!!.toLong()
    private val itemAttributeKey = savedStateHandle.get<String>("itemAttributeKey")!!

    private val userItems: MutableList<PersonAttributeItem.User> = mutableListOf()
    /**
     * Null until the first successful load, so observers can tell a list that has not loaded from
     * an empty one.
     */
    private val _userItemsFlow = MutableStateFlow<List<PersonAttributeItem.User>?>(null)
    val userItemsFlow = _userItemsFlow.asStateFlow()

    private val teamItems: MutableList<PersonAttributeItem.Team> = mutableListOf()
    private val _teamItemsFlow = MutableStateFlow<List<PersonAttributeItem.Team>?>(null)
    val teamItemsFlow = _teamItemsFlow.asStateFlow()


    private val _stateFlow = MutableStateFlow(PersonAttributeFragmentState())
    val stateFlow = _stateFlow.asStateFlow()
    /**
     * Count of entries that count toward the limit: selected teams plus selected users whose
     * status is not INACTIVE.
     */
    private var selectedPerson = 0

    init {
        // Loading starts before the collectors below are launched; all of them run in
        // viewModelScope and end with the view model.
        getPersonItems()
        viewModelScope.launch {
            itemRepository.itemAttributeValueUpdateFlow.onEach {
                // Results for any other item or attribute key are ignored, so only saves of this
                // attribute change the state.
                if (it != null && it.itemId == itemId && it.attributeKey == itemAttributeKey) {
                    when (it.result) {
                        is Resource.Error -> {
                            _stateFlow.update { state ->
                                state.copy(
                                    isLoading = false,
                                    errorType = it.result.errorType
                                )
                            }
                        }

                        is Resource.Loading -> {
                            _stateFlow.update { state ->
                                state.copy(
                                    isLoading = true
                                )
                            }
                        }

                        is Resource.Success -> {
                            // Success clears any earlier error and marks savedChanges, leaving the
                            // selection lists as they are.
                            _stateFlow.update { state ->
                                state.copy(
                                    isLoading = false,
                                    savedChanges = true,
                                    errorType = null,

                                    )
                            }

                        }
                    }
                }
            }.launchIn(this)
            itemRepository.wsItemAttributeDeletedFlow().onEach {
                // Deletion of this attribute sets ErrorItemAttributeDeleted and leaves isLoading
                // unchanged.
                if (it != null && it == itemAttributeId) {
                    _stateFlow.update { state ->
                        state.copy(
                            errorType = ErrorType.ErrorItemAttributeDeleted()
                        )
                    }
                }
            }.launchIn(this)
            boardRepository.boardFlow.onEach { resource ->
                if (resource is Resource.Success) {
                    val data = resource.data
                    // When the board reports a different space, spaceId is replaced and written
                    // back to savedStateHandle so a recreated view model reads the new value.
                    // getPersonItems has already used the old id, so only later calls such as
                    // saveChanges see the change.
                    if (data != null && data.spaceId != spaceId) {
                        spaceId = data.spaceId
                        savedStateHandle["spaceId"] = spaceId
                    }
                }
            }.launchIn(this)
        }


    }

    private fun getPersonItems() {
        _stateFlow.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // getItem runs before the combine is set up, and the item itself is then read from
            // taskFlow.
            itemRepository.getItem(spaceId, boardId, itemId)
            // combine first emits once each of the five flows has produced a value, then again on
            // every later emission, so initializeItems can run many times and each run rebuilds
            // the lists and baselines, dropping unsaved toggles. The success branch needs all five
            // to be Success. Otherwise the first Error in the order item, attributes, users,
            // teams, workspace is shown. While any source is Loading and none has failed, nothing
            // changes and isLoading stays true.
            combine(
                itemRepository.taskFlow,
                itemRepository.getItemAttributes(spaceId, boardId),
                boardRepository.getAllowedUsers(spaceId, boardId),
                boardRepository.getAllowedTeams(spaceId, boardId),
                workspaceRepository.workspaceInfoFlow
            ) { itemFlow, attributesRes, allowedUsersFlow, allowedTeamsFlow, workSpaceObj ->
                if (itemFlow is Resource.Success && attributesRes is Resource.Success && allowedUsersFlow is Resource.Success && allowedTeamsFlow is Resource.Success && (workSpaceObj is Resource.Success)) {
                    // isLoading clears as soon as all five succeed, even if a null payload or a
                    // missing attribute then skips initializeItems and the lists stay null.
                    _stateFlow.update {
                        it.copy(isLoading = false)
                    }
                    if (itemFlow.data != null && attributesRes.data != null && allowedUsersFlow.data != null && allowedTeamsFlow.data != null && workSpaceObj.data != null) {
                        val itemAttribute =
                            attributesRes.data?.find { it.id == itemAttributeId }
                        if (itemAttribute != null) {
                            // A missing workspace flag counts as false, which hides inactive
                            // users.
                            showInactiveUsers =
                                workSpaceObj.data?.showInactiveUsers ?: false
                            // Only ACTIVE and PENDING allowed users are passed on, so an INACTIVE
                            // user can appear only as a selected user outside the allowed set. The
                            // entry for the signed-in user is swapped for UsersHolder.me's user
                            // object. Because the sort is stable and true sorts after false,
                            // sortedByDescending on the Boolean puts that user first and keeps the
                            // others in order.
                            initializeItems(
                                itemFlow.data!!,
                                itemAttribute,
                                allowedUsersFlow.data!!.filter { it.status in listOf(UserStatus.ACTIVE, UserStatus.PENDING) }.map {
                                    if (UsersHolder.me?.user != null && it.id == UsersHolder.me?.user?.id) {
                                        return@map UsersHolder.me?.user ?: it
                                    }
                                    return@map it
                                }
                                    // current user first
                                    .sortedByDescending { it.id == UsersHolder.me?.user?.id },
                                allowedTeamsFlow.data!!
                            )
                        }
                    }
                } else if (itemFlow is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = itemFlow.errorType
                        )
                    }
                } else if (attributesRes is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = attributesRes.errorType
                        )
                    }
                } else if (allowedUsersFlow is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = allowedUsersFlow.errorType
                        )
                    }
                } else if (allowedTeamsFlow is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = allowedTeamsFlow.errorType
                        )
                    }
                } else if (workSpaceObj is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = workSpaceObj.errorType
                        )
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Builds the selectable lists from the value the item stores for this attribute: selected
     * entries first, then the rest, with users ordered by status inside each group. Every call
     * replaces userItems, teamItems, the baselines, selectedPerson and the limit fields.
     */
    private fun initializeItems(
        itemObj: TaskItem,
        attributeObj: ItemAttribute,
        allowedUsersObj: List<User>,
        allowedTeamsObj: List<Team>
    ) {
        // The work runs on Dispatchers.Default. personLimit is read as a string: "1" to "3" give
        // that limit, and any other value or a missing configuration gives 0, which means no limit
        // and no banner.
        viewModelScope.launch(Dispatchers.Default) {
            //// initializing main states
            val itemLimit =
                when (attributeObj.configuration?.personLimit) {
                    "1" -> 1
                    "2" -> 2
                    "3" -> 3
                    else -> 0
                }
            // The stored value is expected to be a list of maps with a Double id and a Boolean
            // team, so an entry {id=42.0, team=false} becomes AttributePerson(42, false). A
            // missing value gives an empty list, while any other shape throws ClassCastException
            // inside this coroutine.
            val selectedUserValuesFlow = itemObj.attributes[attributeObj.key] as ArrayList<*>?
            val selectedUserValues = selectedUserValuesFlow?.map {
                val map = it as Map<*, *>
                AttributePerson(
                    id = (map["id"] as Double).toLong(),
                    team = (map["team"] as Boolean)
                )
            } ?: emptyList()
            // Selected users who are no longer in the allowed list are looked up in
            // UsersHolder.users, so they stay visible and can be unselected. Ids not found there,
            // and users marked deleted, are dropped.
            val usersNotShared =
                selectedUserValues.filter { selected -> !selected.team && allowedUsersObj.all { it.id != selected.id } }
                    .mapNotNull { selected ->
                        UsersHolder.users?.find { it.id == selected.id }
                            ?.takeIf { it.deleted != true }
                    }

            // Users are sorted by UserStatus's natural order, then split into selected and
            // unselected, and partition keeps that order inside each half. The two halves are
            // mapped the same way except for isSelected.
            val users =
                (allowedUsersObj + usersNotShared)
                    .sortedBy { it.status }
                    .partition {
                        selectedUserValues.any { att -> att.id == it.id && !att.team }
                    }.let {
                        it.first.map {
                            PersonAttributeItem.User(
                                id = it.id,
                                name = it.name,
                                photoUrls = it.photoUrls,
                                color = it.photoBackgroundColor,
                                userStatus = it.status,
                                userStatusText = when {
                                    // The me suffix takes priority over the status label, so the
                                    // current user never shows INACTIVE or PENDING text.
                                    UsersHolder.isMe(it.id) -> UIText.StringResource(R.string.me_suffix)
                                    it.status in listOf(UserStatus.INACTIVE, UserStatus.PENDING) -> UIText.StringResource(
                                        it.status.getUserStatusStringRes()
                                    )

                                    else -> null
                                },
                                isSelected = true
                            )
                        } to it.second.map {
                            PersonAttributeItem.User(
                                id = it.id,
                                name = it.name,
                                photoUrls = it.photoUrls,
                                color = it.photoBackgroundColor,
                                userStatus = it.status,
                                userStatusText = when {
                                    UsersHolder.isMe(it.id) -> UIText.StringResource(R.string.me_suffix)
                                    it.status in listOf(UserStatus.INACTIVE, UserStatus.PENDING) -> UIText.StringResource(
                                        it.status.getUserStatusStringRes()
                                    )

                                    else -> null
                                },
                                isSelected = false
                            )
                        }
                    }

            // Selected teams outside the allowed list are resolved through TeamsHolder.teams, and
            // unknown ids are dropped. Teams keep their given order, with no status sort.
            val teamsNotShared = selectedUserValues.filter { it.team && allowedTeamsObj.all { team -> team.id != it.id } }
                .mapNotNull { if (it.team) TeamsHolder.teams?.find { team -> team.id == it.id } else null }
            val teams =
                (allowedTeamsObj + teamsNotShared).partition {
                    selectedUserValues.any { att -> att.id == it.id && att.team }
                }.let {
                    it.first.map {
                        PersonAttributeItem.Team(
                            id = it.id,
                            title = it.title,
                            iconUrls = it.iconUrls,
                            color = it.color,
                            isSelected = true
                        )
                    } to it.second.map {
                        PersonAttributeItem.Team(
                            id = it.id,
                            title = it.title,
                            iconUrls = it.iconUrls,
                            color = it.color,
                            isSelected = false
                        )
                    }
                }

            //// initializing helper states
            initialUsersList = (users.first + users.second).map { it.copy() }
            // The baselines are separate lists of copies, so replacing entries in userItems and
            // teamItems leaves them unchanged for the == comparisons.
            initialTeamsList = (teams.first + teams.second).map { it.copy() }
            // Example: two selected users, one of them INACTIVE, plus one selected team give 1 + 1
            // = 2; with a limit of 2, limitReached becomes true.
            selectedPerson = users.first.filter { it.userStatus != UserStatus.INACTIVE }.size + teams.first.size
            userItems.clear()
            userItems += users.first + users.second
            // Filtering with the current searchQuery keeps a query typed before loading finished
            // applied to the fresh lists.
            _userItemsFlow.value = filterByQueryAndUserActivity(userItems.toList())
            teamItems.clear()
            teamItems += teams.first + teams.second
            _teamItemsFlow.value =
                teamItems.toList().filter { it.title.searchIgnoringDiacriticsAndCase(_stateFlow.value.searchQuery) }

            //// setting final states
            _stateFlow.update {
                // limitReached needs a nonzero limit, so a count of 5 with limit 0 still reports
                // false.
                it.copy(
                    limit = itemLimit,
                    limitReached = itemLimit != 0 && selectedPerson >= itemLimit,
                    showBanner = itemLimit > 0
                )
            }
        }
    }

    /**
     * Keeps users whose name matches the current search query, then drops INACTIVE users unless
     * showInactiveUsers is set; every path that republishes userItemsFlow goes through it.
     */
    private fun filterByQueryAndUserActivity(users: List<PersonAttributeItem.User>): List<PersonAttributeItem.User> {
        return users.filter { it.name.searchIgnoringDiacriticsAndCase(_stateFlow.value.searchQuery) }
            .filter { showInactiveUsers || it.userStatus != UserStatus.INACTIVE }
    }

    /**
     * Replaces the entry with the same id in the full list by a copy carrying isSelected,
     * recomputes selectionsEdited against both baselines, republishes the filtered view and
     * adjusts selectedPerson. The id must be in the list, because indexOfFirst returns -1
     * otherwise and the assignment throws. The count moves by one per call whatever the entry's
     * previous selection was.
     */
    fun updateSelections(item: PersonAttributeItem, isSelected: Boolean) {
        when (item) {
            is PersonAttributeItem.Team -> {
                _teamItemsFlow.update {
                    teamItems[teamItems.indexOfFirst { item.id == it.id }] =
                        item.copy(isSelected = isSelected)
                    // Both lists are compared, since an edit in one list can be undone while the
                    // other still differs from its baseline.
                    _stateFlow.value = _stateFlow.value.copy(
                        selectionsEdited = (initialTeamsList != teamItems || initialUsersList != userItems)
                    )
                    teamItems
                        .filter { it.title.searchIgnoringDiacriticsAndCase(_stateFlow.value.searchQuery) }
                }
                if (isSelected) {
                    selectedPerson++
                } else {
                    selectedPerson--
                }
            }

            is PersonAttributeItem.User -> {
                _userItemsFlow.update {

                    userItems[userItems.indexOfFirst { item.id == it.id }] =
                        item.copy(isSelected = isSelected)
                    _stateFlow.value = _stateFlow.value.copy(
                        selectionsEdited = (initialUsersList != userItems || initialTeamsList != teamItems)
                    )
                    filterByQueryAndUserActivity(userItems)
                }
                // INACTIVE users never change the count, which matches how initializeItems counts
                // them. With limit 3 and a count of 2, selecting an active user makes the count 3
                // and limitReached true, and unselecting one makes it false again.
                if (item.userStatus != UserStatus.INACTIVE) {
                    if (isSelected) {
                        selectedPerson++
                    } else {
                        selectedPerson--
                    }
                }
            }
        }
        _stateFlow.update {
            it.copy(limitReached = (it.limit != 0 && selectedPerson >= it.limit))
        }
    }

    /**
     * This restores both lists from fresh copies of the baseline and reapplies the current search.
     * selectedPerson and isLimitReached are recomputed from the restored lists.
     */
    fun discard() {
        // isLoading is cleared as well, so a discard while a save is still pending turns the
        // loading indicator off.
        _stateFlow.update { it.copy(isLoading = false, selectionsEdited = false) }
        _userItemsFlow.update {
            userItems.clear()
            userItems.addAll(initialUsersList?.map { it.copy() } ?: emptyList())
            filterByQueryAndUserActivity(userItems)
        }
        _teamItemsFlow.update {
            teamItems.clear()
            teamItems.addAll(initialTeamsList?.map { it.copy() } ?: emptyList())
            teamItems
                .filter {
                    it.title.searchIgnoringDiacriticsAndCase(
                        _stateFlow.value.searchQuery
                    )
                }
        }
        selectedPerson = userItems.count { it.isSelected && it.userStatus != UserStatus.INACTIVE } +
            teamItems.count { it.isSelected }
        _stateFlow.update {
            it.copy(limitReached = (it.limit != 0 && selectedPerson >= it.limit))
        }
    }

    /**
     * Sends every selected user and team, including entries hidden by the search or the inactive
     * filter, with users before teams and team=true marking teams. Nothing in the collect block
     * changes state, so isLoading stays true until the itemAttributeValueUpdateFlow collector in
     * init sees a matching result. The function suspends until the returned flow completes.
     */
    suspend fun saveChanges() {

        _stateFlow.value = _stateFlow.value.copy(isLoading = true)
        val list = mutableListOf<AttributePerson>()
        list += userItems.filter { it.isSelected }.map { AttributePerson(it.id, false) }
        list += teamItems.filter { it.isSelected }.map { AttributePerson(it.id, true) }
        itemRepository.changeItemAttributeValue(
            spaceId = spaceId,
            boardId = boardId,
            itemId = itemId,
            attributeKey = itemAttributeKey,
            request = AttributeValueChangeRequest(
                value = list
            ),
            updateSubscribers = true
        ).collect { result ->
            when (result) {
                is Resource.Error, is Resource.Loading -> {

                }

                is Resource.Success -> {

                }

            }
        }

    }

    fun applySearchQuery(query: String) {
        // The query is stored first because filterByQueryAndUserActivity reads it from the state;
        // teams are matched against the argument directly.
        _stateFlow.update { it.copy(searchQuery = query) }
        _userItemsFlow.update {
            filterByQueryAndUserActivity(userItems)
        }
        _teamItemsFlow.update {
            teamItems.filter {
                it.title.searchIgnoringDiacriticsAndCase(
                    query
                )
            }
        }
    }


    /**
     * Hides the limit banner, which initializeItems sets whenever a limit exists, so the next
     * rebuild can show it again.
     */
    fun clearBanner() {
        _stateFlow.update { it.copy(showBanner = false) }
    }

    /**
     * Clears the shown error, including ErrorItemAttributeDeleted, without touching isLoading.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
