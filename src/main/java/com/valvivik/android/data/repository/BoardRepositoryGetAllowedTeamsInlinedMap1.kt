package com.valvivik.android.data.repository

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.teams.Team
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Emits the allowed teams resource; emits [Resource.Loading] when no allowed teams are present. */
fun BoardRepository.getAllowedTeams(): Flow<Resource<List<Team>>> =
    allowedTeamsState.map { it?.allowedTeamsResource ?: Resource.Loading() }
