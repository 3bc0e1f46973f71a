/*
 * Pairs a User with the Long values of its team memberships.
 */
package com.valvivik.android.data.model.users

data class UserWithTeams(
    val user: User,
    val teamMemberships: List<Long>
)
