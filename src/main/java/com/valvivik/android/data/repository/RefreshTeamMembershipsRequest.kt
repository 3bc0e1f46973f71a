/*
 * Fetches team-membership IDs for the user held in an earlier Resource; a Resource with null data
 * makes the !! throw.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.users.User

internal class RefreshTeamMembershipsRequest(
    private val repository: UsersRepository,
    private val result: Resource<User>
){
    suspend operator fun invoke(): List<Long>{
        return repository.apiInterface.getTeamMembershipsByUser(result.data!!.id)
    }
}
