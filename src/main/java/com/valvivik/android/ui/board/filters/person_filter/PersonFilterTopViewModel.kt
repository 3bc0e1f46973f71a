/*
 * Keeps the person filter's items as two observable lists, people and teams, plus a search query.
 * Items passed to initWithFilterItemList are refreshed from the TeamsHolder and UsersHolder caches
 * or dropped, stored in allItems, then split by the team flag of FilterAttributePerson. The
 * selection methods rebuild both lists from allItems. Whenever the users, teams and workspace
 * flows all succeed, showInactiveUsers is refreshed and allItems goes through initialization
 * again. The people list hides inactive users unless either show flag is set.
 */
package com.valvivik.android.ui.board.filters.person_filter

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterAttributePerson
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PersonFilterTopViewModel @Inject constructor(
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val workspaceRepository: WorkspaceRepository
) : BaseViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    private val _peopleItems = MutableStateFlow(listOf<FilterItem>())
    val peopleItems = _peopleItems.asStateFlow()

    private val _teamItems = MutableStateFlow(listOf<FilterItem>())
    val teamItems = _teamItems.asStateFlow()

    /**
     * Full set of items, including inactive users hidden from peopleItems; each update method
     * derives the published lists from it.
     */
    var allItems = listOf<FilterItem>()
    var showInactiveUsers = false
    /**
     * Workspace data never overwrites this flag, unlike showInactiveUsers, so setting it keeps
     * inactive users visible even when the workspace turns them off.
     */
    private var alwaysShowInactiveUsers = false
    fun getAlwaysShowInactiveUsers() = alwaysShowInactiveUsers
    fun setAlwaysShowInactiveUsers(alwaysShowInactiveUsers_: Boolean) {
        alwaysShowInactiveUsers = alwaysShowInactiveUsers_
    }

    init {
        observePersonFlow()
    }

    private fun observePersonFlow() {
        viewModelScope.launch {
            combine(
                usersRepository.getAllUsersFlow(),
                teamsRepository.getAllTeamsFlow(),
                workspaceRepository.getWorkspaceInfoFlow()
            ) { usersRes, teamsRes, workspaceRes ->
                if (usersRes is Resource.Loading || teamsRes is Resource.Loading || workspaceRes is Resource.Loading) {
                    // While any source is still loading, nothing is rebuilt; the combined flow
                    // only runs this block for its effects, and launchIn drains it.
                    return@combine
                }
                if (usersRes is Resource.Success && teamsRes is Resource.Success && workspaceRes is Resource.Success) {
                    // Missing workspace data counts as hiding inactive users.
                    showInactiveUsers = workspaceRes.data?.showInactiveUsers ?: false
                    // Before any list has been supplied, allItems is empty, so this publishes two
                    // empty lists.
                    initWithFilterItemList(allItems)
                }
            }.launchIn(this)
        }
    }

    fun initWithFilterItemList(list: List<FilterItem>?) {

        val mutableList = ArrayList<FilterItem>().apply { addAll(list ?: listOf()) }

        allItems = mutableList.mapNotNull {
            var res: FilterItem? = it
            // Items whose filter value is an empty string skip the lookups, are kept as they are
            // and later land in the people list.
            if (it.filter.value != "") {
                // Any other value is cast to FilterAttributePerson, so a value of a different type
                // would throw here.
                val filterValue = it.filter.value as FilterAttributePerson
                if (filterValue.team) {
                    val team = TeamsHolder.teams?.find { team -> team.id == filterValue.id }
                    res = if (team != null && team.title.isNotEmpty()) {
                        it.copy(
                            name = team.title,
                            color = team.color,
                            imageUrls = team.iconUrls
                        )
                    } else {
                        // A team missing from the cache, or one with an empty title, is dropped by
                        // mapNotNull.
                        null
                    }
                } else {
                    val user = UsersHolder.users?.find { user -> user.id == filterValue.id }

                    if (user != null && user.deleted != true) {
                        res = it.copy(
                            name = user.name,
                            color = user.photoBackgroundColor,
                            imageUrls = user.photoUrls,
                            userStatus = user.status
                        )
                    } else if (filterValue.id == -1L || filterValue.id == -2L) {
                        // items with the reserved ids -1 and -2 are kept unchanged
                    } else {
                        // Users that are deleted or not in the cache are dropped, apart from the
                        // reserved ids, which keep their original name and image.
                        res = null
                    }
                }
            }
            res
        }

        // first holds team items and second holds everything else, including items with an empty
        // value.
        val grouped =
            allItems.partition { it.filter.value != "" && (it.filter.value as FilterAttributePerson).team }
        _peopleItems.update {
            // An INACTIVE user is removed only while both flags are false. The rest are sorted by
            // userStatus, keeping the incoming order among equal statuses.
            grouped.second.filterNot { it.userStatus == UserStatus.INACTIVE && !showInactiveUsers && !alwaysShowInactiveUsers }
                .sortedBy { it.userStatus }
        }
        _teamItems.update { grouped.first }
    }

    fun updateWithFilterList(list: List<Filter>) {
        // Selection is applied to copies of the existing items, so the flows emit lists that
        // differ from the previous ones.
        allItems = allItems.map { filterItem ->
            filterItem.copy(selected = list.any { it == filterItem.filter })
        }
        val grouped =
            allItems.partition { it.filter.value != "" && (it.filter.value as FilterAttributePerson).team }
        _peopleItems.update {
            grouped.second.filterNot { it.userStatus == UserStatus.INACTIVE && !showInactiveUsers && !alwaysShowInactiveUsers }
                .sortedBy { it.userStatus }
        }
        _teamItems.update { grouped.first }
    }

    fun updateWithPeopleFilterList(list: List<FilterItem>) {
        // The given people replace the people part of allItems, and the current team items are
        // appended after them. The teams flow is not re-emitted.
        allItems = list.plus(teamItems.value)
        _peopleItems.update {
            list.filterNot { it.userStatus == UserStatus.INACTIVE && !showInactiveUsers && !alwaysShowInactiveUsers }
                .sortedBy { it.userStatus }
        }
    }

    fun update(item: FilterItem, checked: Boolean) {
        val newList = mutableListOf<FilterItem>()
        allItems.forEach {
            // Matching is by filter, so every item with an equal filter takes the new checked
            // state, even if its name or image differs.
            if (it.filter == item.filter) {
                newList.add(it.copy(selected = checked))
            } else {
                newList.add(it)
            }
        }
        allItems = newList
        val grouped =
            allItems.partition { it.filter.value != "" && (it.filter.value as FilterAttributePerson).team }
        _peopleItems.update {
            grouped.second.filterNot { it.userStatus == UserStatus.INACTIVE && !showInactiveUsers && !alwaysShowInactiveUsers }
                .sortedBy { it.userStatus }
        }
        _teamItems.update { grouped.first }
    }

    fun setQuery(query: String) {
        // The query is only stored here; nothing in this class filters items by it.
        _searchQuery.update { query }
    }
}
