package com.valvivik.android.data.repository

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.users.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Emits the allowed users resource; emits [Resource.Loading] when no allowed users are present. */
fun BoardRepository.getAllowedUsers(): Flow<Resource<List<User>>> =
    allowedUsersState.map { it?.allowedUsersResource ?: Resource.Loading() }
