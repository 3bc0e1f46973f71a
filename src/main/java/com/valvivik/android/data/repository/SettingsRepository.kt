package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.logout.LogoutReq
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Logout only makes the server call; no local data is cleared here.
 */
class SettingsRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val preferences: Preferences
) : BaseDataSource() {

    /**
     * Ends the session on the server; the push token and installation id go with it, as on
     * exchange and refresh, so the device registration is dropped too.
     */
    suspend fun logout(logoutReq: LogoutReq): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        // A missing token or id is sent as an empty string, so logout still goes out without them.
        val firebaseToken = preferences.firebaseToken.orEmpty()
        val installationId = preferences.installationId.orEmpty()
        emit(doApiBackgroundWork { apiInterface.logout(logoutReq, firebaseToken, installationId) })
    }.flowOn(Dispatchers.IO)
}
