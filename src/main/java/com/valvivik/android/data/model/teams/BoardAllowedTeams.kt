package com.valvivik.android.data.model.teams

import com.valvivik.android.data.model.Resource

/**
 * Teams allowed on one board, kept with the ids of the board they were loaded for.
 */
data class BoardAllowedTeams(
    val spaceId: Long,
    val boardId: Long,
    val allowedTeamsResource: Resource<List<Team>?>,
)
