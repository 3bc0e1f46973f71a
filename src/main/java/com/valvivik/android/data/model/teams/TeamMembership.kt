package com.valvivik.android.data.model.teams

/**
 * The ids of the teams one user is a member of.
 */
data class TeamMembership(
    val userId: Long,
    val teamIds: List<Long>,
)
