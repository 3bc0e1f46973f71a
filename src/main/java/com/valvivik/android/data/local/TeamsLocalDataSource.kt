/*
 * Keeps an in-memory cache of teams and of each user's team memberships as two state flows, each
 * starting in Resource.Loading. Bulk setters replace a flow's whole value, while the ws-prefixed
 * handlers patch the current list from socket event payloads. Those patches replace a flow's value
 * only when it already holds Resource.Success, so a loading or error state survives an event.
 * setTeams and the team handlers also mirror the team list into TeamsHolder, and clearCachedData
 * puts both flows back to Loading.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.teams.TeamMembership
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.events.model.UserWS
import com.valvivik.android.data.ws.events.model.WorkspaceTeamCreate
import com.valvivik.android.data.ws.events.model.WorkspaceTeamMembershipUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

class TeamsLocalDataSource : TeamsDataSource {

    /**
     * Backing state for the team flows; asSharedFlow exposes it read-only, and as a StateFlow it
     * replays the latest value to each new collector and skips equal consecutive values.
     */
    private val _teamsFlow = MutableStateFlow<Resource<List<Team>>>(Resource.Loading())
    private val _allTeamMemberships = MutableStateFlow<Resource<List<TeamMembership>>>(Resource.Loading())


    override fun getTeamsFlow(): Flow<Resource<List<Team>>> = _teamsFlow.asSharedFlow()

    override fun getTeams(): List<Team>? =
        _teamsFlow.value.data

    override fun updateTeams(teams: Resource<List<Team>>) = _teamsFlow.update { teams }

    /**
     * Writes TeamsHolder first and then publishes that same list wrapped in Success, so both hold
     * one list.
     */
    override fun setTeams(teams: List<Team>) {
        TeamsHolder.teams = teams
        _teamsFlow.update { Resource.Success(TeamsHolder.teams) }
    }


    override fun getAllTeamMembershipsFlow(): Flow<Resource<List<TeamMembership>>> =
        _allTeamMemberships.asSharedFlow()

    override fun getAllTeamMemberships(): List<TeamMembership>? =
        _allTeamMemberships.value.data

    override fun setAllTeamMemberships(teams: Resource<List<TeamMembership>>) {
        _allTeamMemberships.update { teams }
    }

    override fun wsWorkspaceTeamCreate(teamCreate: WorkspaceTeamCreate) {
        // A team already present with the same id makes the event a no-op, because this return
        // leaves the whole function, so a repeated create event adds no duplicate.
        _teamsFlow.value.data?.let { teams ->
            if (teams.any {it.id == teamCreate.team.id} ) return

        }

        // When teams are not loaded yet, the list stays null and a loading or error state is kept.
        val teams = _teamsFlow.value.data?.toMutableList()
        teams?.add(teamCreate.team)
        _teamsFlow.update { if (it is Resource.Success) Resource.Success(teams) else it }
        if(TeamsHolder.teams != null) TeamsHolder.teams = teams

        // Only the creator's membership gains the new team id; for example creator 7 with teamIds
        // [1, 2] and new team 5 ends with [1, 2, 5].
        _allTeamMemberships.update {membership ->
            val memberships = membership.data?.map { teamMembership->
                if(teamMembership.userId == teamCreate.createdBy)
                    teamMembership.copy(teamIds = teamMembership.teamIds.toMutableList().also { it.add(teamCreate.team.id) } )
                else teamMembership

            }
            if (membership is Resource.Success) Resource.Success(memberships) else membership
        }
    }

    override fun wsWorkspaceTeamUpdate(team: Team) {
        val teams = _teamsFlow.value.data?.map {
            if (it.id == team.id) team
            else it
        }
        _teamsFlow.update { if (it is Resource.Success) Resource.Success(teams) else it }
        // Unlike the create and delete handlers, this writes TeamsHolder even when the mapped list
        // is null.
        TeamsHolder.teams = teams
    }

    override fun wsWorkspaceTeamDelete(teamId: Long) {
        val teams = _teamsFlow.value.data?.filter { it.id != teamId }
        _teamsFlow.update { if (it is Resource.Success) Resource.Success(teams) else it }
        if (TeamsHolder.teams != null) TeamsHolder.teams = teams
    }

    override fun wsWorkspaceTeamMembershipUpdate(workspaceTeamMembershipUpdate: WorkspaceTeamMembershipUpdate) {
        // The elvis return skips the update entirely while memberships are not loaded.
        val memberships = getAllTeamMemberships()?.map { teamMembership ->
            if (teamMembership.userId == workspaceTeamMembershipUpdate.userId) {
                val teamIds = teamMembership.teamIds.toMutableList()
                // A null teamId leaves the list unchanged; isMember true appends the id, while
                // false or null removes its first occurrence, so [1, 2] with teamId 3 and isMember
                // true gives [1, 2, 3].
                workspaceTeamMembershipUpdate.teamId?.let { teamId ->

                    if (workspaceTeamMembershipUpdate.isMember == true) teamIds.add(teamId)
                    else teamIds.remove(teamId)

                }
                teamMembership.copy(teamIds = teamIds)
            } else teamMembership
        } ?: return
        _allTeamMemberships.update {
            if (it is Resource.Success) Resource.Success(memberships) else it
        }
    }

    override fun wsWorkspaceUserDelete(userId: Long) {
        getAllTeamMemberships()?.let { memberships ->
            _allTeamMemberships.update {
                // Drops every membership entry for the user; with no loaded memberships nothing
                // happens.
                if (it is Resource.Success) Resource.Success(memberships.filter { it.userId != userId }) else it
            }

        }
    }

    /**
     * Acts only when teams and memberships are loaded and some team has allUsersTeam set; the new
     * entry lists just that team's id.
     */
    override fun wsWorkspaceUserCreate(user: User) {
        //adds user if not exists in team memberships
        getTeams()?.let { teams ->

            teams.firstOrNull { it.allUsersTeam }?.let { team ->
                val allUsersTeamId = team.id
                getAllTeamMemberships()?.let { memberships ->
                    val mutableMemberShips = memberships.toMutableList()
                    // return@let leaves only the memberships lambda, so an existing entry for this
                    // user prevents any update.
                    if(mutableMemberShips.filter { it.userId == user.id }.isNotEmpty()) return@let
                    else {
                        mutableMemberShips.add(TeamMembership(user.id, listOf(allUsersTeamId)))
                        _allTeamMemberships.update {
                            if (it is Resource.Success) Resource.Success(mutableMemberShips) else it
                        }
                    }
                }
            }
        }
    }

    override fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS) {
        // Only a deleted flag of true has an effect here; false, null and every other changed
        // property are ignored.
        changedProps.deleted?.let {
            if (it)
                wsWorkspaceUserDelete(userId)
        }
    }

    override fun clearCachedData() {
        // TeamsHolder is not reset here, only the two flows.
        _teamsFlow.update { Resource.Loading() }
        _allTeamMemberships.update { Resource.Loading() }
    }


}
