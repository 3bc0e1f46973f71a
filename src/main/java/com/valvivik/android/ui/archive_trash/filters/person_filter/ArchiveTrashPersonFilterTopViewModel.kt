/*
 * Keeps a filter's person and team entries in sync with live user, team and workspace data and
 * with the user's selections. A combined repository flow started in init stores the users and the
 * workspace's inactive-user flag, then re-resolves allItems against them. allItems holds the
 * state: every mutator rebuilds it and then splits it into peopleItems, which hides inactive users
 * unless either flag allows them, and teamItems. Callers seed items through initWithFilterItemList
 * and then change selections through updateWithFilterList or update.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterAttributePerson
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ArchiveTrashPersonFilterTopViewModel @Inject constructor(
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val workspaceRepository: WorkspaceRepository,
) : BaseViewModel() {

    /**
     * Set from the workspace on each successful load; together with alwaysShowInactiveUsers it
     * decides whether INACTIVE users appear in peopleItems.
     */
    internal var showInactiveUsers = false
    private var alwaysShowInactiveUsers: Boolean = false

    /**
     * Null until the first successful load, and while null resolvePerson drops every user item
     * except ids -1 and -2.
     */
    var users: List<User>? = null

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()
    fun setQuery(query: String) {
        _searchQuery.update { query }
    }

    private val _peopleItems = MutableStateFlow<List<FilterItem>>(emptyList())
    val peopleItems = _peopleItems.asStateFlow()
    private val _teamItems = MutableStateFlow<List<FilterItem>>(emptyList())
    private val teamItems = _teamItems.asStateFlow()

    internal var allItems = listOf<FilterItem>()

    private fun observePersonFlow() {
        viewModelScope.launch {
            // The state changes only when all three sources have finished loading and all
            // succeeded; any other mix, such as an error, leaves the state as it was.
            combine(
                usersRepository.getAllUsersFlow(),
                teamsRepository.getAllTeamsFlow(),
                workspaceRepository.getWorkspaceInfoFlow()
            ) { usersResource, teamsResource, workspaceResource ->
                if (usersResource is Resource.Loading || teamsResource is Resource.Loading || workspaceResource is Resource.Loading) {
                    // Wait until none of the sources is loading
                } else if (usersResource is Resource.Success && teamsResource is Resource.Success && workspaceResource is Resource.Success) {
                    val ws = workspaceResource.data
                    showInactiveUsers = ws?.showInactiveUsers ?: false
                    users = usersResource.data
                    // Re-resolving the current items picks up renamed, recoloured or removed
                    // people and teams after each data change.
                    initWithFilterItemList(allItems)
                }
            }.launchIn(this)
        }
    }

    init {
        observePersonFlow()
    }


    fun getAlwaysShowInactiveUsers(): Boolean {
        return alwaysShowInactiveUsers
    }

    fun setAlwaysShowInactiveUsers(alwaysShowInactiveUsers: Boolean) {
        this.alwaysShowInactiveUsers = alwaysShowInactiveUsers
    }

    fun initWithFilterItemList(list: List<FilterItem>?) {
        val newList = mutableListOf<FilterItem>().apply {
            addAll(list ?: emptyList())
        }

        // Items whose person or team no longer resolves are removed from allItems, so they vanish
        // from both flows.
        allItems = newList.mapNotNull { filterItem ->
            resolvePerson(filterItem)
        }

        filterAndAssignItems()
    }
    /**
     * An item ends up selected exactly when its filter equals one in the list, so an empty list
     * clears every selection.
     */
    fun updateWithFilterList(list: List<Filter>) {
        // Selection is applied to copies, so the flows emit lists that differ from the previous
        // ones.
        allItems = allItems.map { it.copy(selected = it.filter in list) }
        filterAndAssignItems()
    }

    fun updateWithPeopleFilterList(list: List<FilterItem>) {
        // Replaces the people part of allItems with the given list and keeps the current teams;
        // the list is not re-resolved and teamItems is not re-emitted.
        allItems = list + teamItems.value
        _peopleItems.update {
            list
                .filter { showInactiveUsers || alwaysShowInactiveUsers || it.userStatus != UserStatus.INACTIVE }
                .sortedBy { it.userStatus }
        }
    }

    /**
     * Every item whose filter equals the given item's filter takes the new checked state; if none
     * matches, the flows just re-emit the same data.
     */
    fun update(item: FilterItem, checked: Boolean) {
        allItems = allItems.map { filterItem ->
            if (filterItem.filter == item.filter) filterItem.copy(selected = checked)
            else filterItem
        }

        filterAndAssignItems()
    }

    // Refreshes the item with the current team or user data; items that no longer resolve are dropped
    private fun resolvePerson(filterItem: FilterItem): FilterItem? {
        val value = filterItem.filter.value
        // Returned without a lookup, because the cast below only holds for person attributes.
        if (value == "") return filterItem

        val person = value as FilterAttributePerson

        return if (person.team) {
            // Teams are looked up in TeamsHolder, not in the combined flow, and a team with an
            // empty title is treated as missing.
            val team = TeamsHolder.teams?.firstOrNull { it.id == person.id }
            if (team == null || team.title.isEmpty()) null
            else filterItem.copy(
                name = team.title,
                imageUrls = team.iconUrls,
                color = team.color
            )
        } else {
            val user = users?.firstOrNull { it.id == person.id }
            if (user != null) {
                filterItem.copy(
                    name = user.name,
                    imageUrls = user.photoUrls,
                    color = user.photoBackgroundColor,
                    userStatus = user.status,
                    deleted = user.deleted
                )
            } else {
                // An unmatched user id keeps its item only for -1 and -2; any other id drops it.
                when(person.id) {
                    -1L, -2L -> filterItem
                    else -> null
                }
            }
        }
    }

    private fun filterAndAssignItems() {
        // Empty-value items count as people. Example: users A (ACTIVE) and B (INACTIVE) plus team
        // T with both flags false give peopleItems [A] and teamItems [T], while B stays in
        // allItems with its selection.
        val (users, teams) = allItems.partition {
            it.filter.value == "" ||
                    !(it.filter.value as FilterAttributePerson).team
        }

        // sortedBy is stable, so items with equal status keep their relative order.
        val newPeopleItems = users
            .filter { showInactiveUsers || alwaysShowInactiveUsers || it.userStatus != UserStatus.INACTIVE }
            .sortedBy { it.userStatus }

        _peopleItems.update { newPeopleItems }
        _teamItems.update { teams }
    }
}
