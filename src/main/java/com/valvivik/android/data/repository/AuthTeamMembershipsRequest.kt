/*
 * Fetches the team-membership IDs for the user carried in an earlier Resource.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.users.User

internal class AuthTeamMembershipsRequest(
    private val repository: UsersRepository,
    private val result: Resource<User>
){
    suspend operator fun invoke(): List<Long> {
        // Requires result to hold a user; null data makes the !! throw.
        return repository.apiInterface.getTeamMembershipsByUser(result.data!!.id)
    }
}
