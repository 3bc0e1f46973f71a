/*
 * Contract for the cached teams and all team memberships, each held as a Resource that can be
 * observed or read now. Websocket handlers apply workspace events for teams, memberships and users
 * to that cache, and clearCachedData resets it.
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

interface TeamsDataSource {

    fun getTeamsFlow(): Flow<Resource<List<Team>>>

    fun getTeams(): List<Team>?

    fun updateTeams(teams: Resource<List<Team>>)

    /**
     * Takes a bare list, unlike updateTeams, which takes a whole Resource with its state.
     */
    fun setTeams(teams: List<Team>)

    fun getAllTeamMembershipsFlow(): Flow<Resource<List<TeamMembership>>>

    fun getAllTeamMemberships(): List<TeamMembership>?

    fun setAllTeamMemberships(teams: Resource<List<TeamMembership>>)

    /**
     * Handlers named ws take one websocket event each and change the cached data in place.
     */
    fun wsWorkspaceTeamCreate(teamCreate: WorkspaceTeamCreate)

    fun wsWorkspaceTeamUpdate(team: Team)

    fun wsWorkspaceTeamDelete(teamId: Long)

    fun wsWorkspaceTeamMembershipUpdate(workspaceTeamMembershipUpdate: WorkspaceTeamMembershipUpdate)

    fun wsWorkspaceUserDelete(userId: Long)

    fun wsWorkspaceUserCreate(user: User)

    fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS)

    fun clearCachedData()
}
