/*
 * Serves the workspace's teams and team memberships from a local data source and fills that source
 * from the API when it holds nothing or when a refresh is asked for. Callers read teams either
 * once or as a Flow backed by the local source, so they see whatever refreshTeams and the
 * websocket handlers publish there. The last successful team list is also kept in the shared
 * TeamsHolder. Websocket workspace events only update the local source and never call the API.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.TeamsDataSource
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.teams.TeamInfo
import com.valvivik.android.data.model.teams.TeamMembership
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.events.model.UserWS
import com.valvivik.android.data.ws.events.model.WorkspaceTeamCreate
import com.valvivik.android.data.ws.events.model.WorkspaceTeamMembershipUpdate

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class TeamsRepository @Inject constructor(
    private val apiInterface: ApiInterface,
    private val teamsLocalDataSource: TeamsDataSource
) : BaseDataSource() {

    fun getAllTeamsFlow(): Flow<Resource<List<Team>>> {
        return teamsLocalDataSource.getTeamsFlow()
    }
    /**
     * Exposes the same flow as a property under the JVM name allTeamsFlow, and calls
     * getAllTeamsFlow again on every read.
     */
    @get:JvmName("allTeamsFlow") val allTeamsFlow get() = getAllTeamsFlow()

    suspend fun getAllTeams(refresh: Boolean = false): Resource<List<Team>> {
        if (refresh) return refreshTeams()
        // Only a null result from the local source triggers a fetch, so an empty cached list still
        // counts as cached.
        return teamsLocalDataSource.getTeams()?.let {
            Resource.Success(it)
        } ?: refreshTeams()
    }

    /**
     * Publishes Loading first, then Success or Error, so flow observers see the request as it
     * progresses.
     */
    private suspend fun refreshTeams(): Resource<List<Team>> {
        teamsLocalDataSource.updateTeams(Resource.Loading())
        val teamsResponse = doApiBackgroundWork {
            apiInterface.getAllTeams()
        }
        // A Success with null data is handled like an error and leaves TeamsHolder unchanged.
        if (teamsResponse is Resource.Success && teamsResponse.data != null) {
            TeamsHolder.teams = teamsResponse.data
            teamsLocalDataSource.updateTeams(Resource.Success(teamsResponse.data))
        } else {
            teamsLocalDataSource.updateTeams(Resource.Error(teamsResponse.errorType))
        }
        // Returns Success with the holder's list whatever the API answered, so a failed call
        // yields the previous list and the error reaches callers only through the local flow.
        return Resource.Success(TeamsHolder.teams)
    }

    /**
     * Example: if my membership lists teams [1, 2], B lists [2] and deleted C lists [2], the
     * result holds team 1 with 1 member and team 2 with 2. The list is sorted by id, and it is
     * empty when memberships are null, my entry is missing or no teams are cached.
     */
    fun getTeamMembershipByUserWithMemberCount(teamMemberships: List<TeamMembership>?): List<TeamInfo> {
        val result = mutableListOf<TeamInfo>()
        teamMemberships?.let { allTeamMemberships ->
            val myMembership =
                allTeamMemberships.find { it.userId == UsersHolder.me?.user?.id }

            val myTeams = teamsLocalDataSource.getTeams()
                ?.filter { it.id in myMembership?.teamIds.orEmpty() }
                ?.map { team ->
                    // Members of this team, not counting users known to be deleted
                    val teamMemberCount = allTeamMemberships.count {
                        // A member not found in UsersHolder.users is still counted, because only
                        // deleted == true excludes them.
                        it.teamIds.contains(team.id) && UsersHolder.users?.find { user ->
                            user.id == it.userId
                        }?.deleted != true
                    }

                    TeamInfo(
                        team.color,
                        team.iconUrls,
                        team.id,
                        team.title,
                        teamMemberCount
                    )
                }

            myTeams?.let {
                result.addAll(
                    myTeams.sortedBy { it.id })
            }
        }
        return result
    }

    /**
     * The API is queried only while the local memberships are null, and its result is stored even
     * when it is an Error.
     */
    suspend fun getAllTeamMembershipsFlow(): Flow<Resource<List<TeamMembership>>> {
        if (teamsLocalDataSource.getAllTeamMemberships() == null) {
            val allTeamMemberships = doApiBackgroundWork {
                apiInterface.getAllTeamMemberships()
            }
            teamsLocalDataSource.setAllTeamMemberships(allTeamMemberships)
        }
        return teamsLocalDataSource.getAllTeamMembershipsFlow()
    }

    /**
     * The websocket handlers below pass each event straight to the local source.
     */
    fun wsWorkspaceTeamCreate(teamCreate: WorkspaceTeamCreate) {
        teamsLocalDataSource.wsWorkspaceTeamCreate(teamCreate)
    }

    fun wsWorkspaceTeamUpdate(team: Team) {
        teamsLocalDataSource.wsWorkspaceTeamUpdate(team)
    }

    fun wsWorkspaceTeamDelete(teamId: Long) {
        teamsLocalDataSource.wsWorkspaceTeamDelete(teamId)
    }

    fun wsWorkspaceTeamMembershipUpdate(workspaceTeamMembershipUpdate: WorkspaceTeamMembershipUpdate) {
        teamsLocalDataSource.wsWorkspaceTeamMembershipUpdate(workspaceTeamMembershipUpdate)
    }

    fun wsWorkspaceUserDelete(userId: Long) {
        teamsLocalDataSource.wsWorkspaceUserDelete(userId)
    }

    fun wsWorkspaceUserCreate(user: User) {
        teamsLocalDataSource.wsWorkspaceUserCreate(user)
    }

    fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS) {
        teamsLocalDataSource.wsWorkspaceUserUpdate(userId, changedProps)
    }

    fun clearCachedData() {
        teamsLocalDataSource.clearCachedData()
    }
}
