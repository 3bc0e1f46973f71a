/*
 * Emits the signed-in user with team IDs to a collector: the cached copy unless refresh is set,
 * otherwise the user and then the memberships are fetched in turn and cached as a pair.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.users.UserWithTeams
import kotlinx.coroutines.flow.FlowCollector

internal class AuthUserFlow(
    private val repository: UsersRepository,
    private val refresh: Boolean
){
    suspend operator fun invoke(
        flow: FlowCollector<Resource<UserWithTeams>>
    ){
        // The cached path emits a single Success and skips Loading.
        return if(UsersHolder.me != null && !refresh)
            flow.emit(Resource.Success(data = UsersHolder.me!!))
        else{
            flow.emit(Resource.Loading())
            val result = repository.doApiBackgroundWork { AuthUserRequest(repository).invoke() }
            if(result is Resource.Success && result.data != null){
                // The membership request needs the user's id, so it runs only after the user
                // request succeeds.
                val resultMemberships = repository.doApiBackgroundWork {
                    AuthTeamMembershipsRequest(repository, result).invoke()
                }
                if(resultMemberships is Resource.Success && resultMemberships.data != null){
                    val usersWithTeamData = UserWithTeams(result.data!!, resultMemberships.data!!)
                    // Caches the pair for later non-refresh calls, then updates the zone ID.
                    UsersHolder.me = usersWithTeamData
                    UserTimezone.updateZoneId()
                    flow.emit(Resource.Success(data = usersWithTeamData))
                    return
                }
                // A failed step emits its errorType and leaves the cache unchanged.
                flow.emit(Resource.Error(errorType = resultMemberships.errorType))
                return
            }
            flow.emit(Resource.Error(errorType = result.errorType))
        }
    }
}
