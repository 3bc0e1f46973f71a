/*
 * Keeps the app's user data in step between the REST API and the local UsersDataSource cache: the
 * user list, the signed-in user with teams, user field settings and the bell count. The getters
 * read the cache first and fall back to the network. Writes run one API call inside a cold Flow,
 * usually emitting Loading and then the result, and store successful data locally before emitting
 * it. The websocket handlers push server-side changes straight into the local source, and the
 * refresh paths also keep the last good values in UsersHolder.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.local.UsersDataSource
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.invite_user.InviteUserReq
import com.valvivik.android.data.model.invite_user.InviteUsersResp
import com.valvivik.android.data.model.timezone.TimeZoneResponse
import com.valvivik.android.data.model.users.BellCountResponse
import com.valvivik.android.data.model.users.ConsentUpdateRequest
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserEdit
import com.valvivik.android.data.model.users.UserFieldConfig
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.ws.events.model.AuthUserUpdate
import com.valvivik.android.data.ws.events.model.ErrorLabel
import com.valvivik.android.data.ws.events.model.UserWS

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.MultipartBody

class UsersRepository @Inject constructor(
    internal val apiInterface: ApiInterface,
    internal val usersLocalDataSource: UsersDataSource
) : BaseDataSource() {

    fun getAllUsersFlow() = usersLocalDataSource.usersFlow
    /**
     * JvmName is needed because this property's default getter, getAllUsersFlow(), would have the
     * same JVM signature as the function above.
     */
    @get:JvmName("allUsersFlow") val allUsersFlow get() = getAllUsersFlow()

    // Get All users
    suspend fun getAllUsers(refresh: Boolean = false): Resource<List<User>> {
        return if (refresh) {
            refreshUsers()
        } else {
            // Only a null cache triggers a request; a cached empty list is returned as Success
            // without touching the network.
            usersLocalDataSource.getUsers()?.let { Resource.Success(it) } ?: refreshUsers()
        }
    }

    private suspend fun refreshUsers(): Resource<List<User>> {
        // Observers of usersFlow see Loading before the request starts, then exactly one Success
        // or Error from the branches below.
        usersLocalDataSource.updateUsers(Resource.Loading())
        val response = doApiBackgroundWork({ apiInterface.getAllUsers() })
        if (response is Resource.Success && response.data != null) {
            // UsersHolder is only assigned on success, so a failed refresh leaves it holding
            // whatever it had before.
            UsersHolder.users = response.data
            usersLocalDataSource.updateUsers(Resource.Success(response.data))
        } else {
            usersLocalDataSource.updateUsers(Resource.Error(response.errorType))
        }
        // The return is Success in every case, wrapping UsersHolder.users; a failure is reported
        // only through the Error published to the local source.
        return Resource.Success(UsersHolder.users)
    }


    fun getAuthUserFlow() = usersLocalDataSource.authUserFlow

    // Get authenticated user
    suspend fun getUser(refresh: Boolean = false): Resource<UserWithTeams> {
        return if (refresh) {
            refreshUser()
        } else {
            // As with users, a null cached auth user is the only case that goes to the network.
            usersLocalDataSource.getAuthUser()?.let { Resource.Success(it) } ?: refreshUser()
        }
    }

    private suspend fun refreshUser(): Resource.Success<UserWithTeams> {
        usersLocalDataSource.updateAuthUser(Resource.Loading())
        val userResponse = doApiBackgroundWork({ apiInterface.getAuthUser() })
        if (userResponse is Resource.Success && userResponse.data != null) {
            val userTeamResponse =
                doApiBackgroundWork({ RefreshTeamMembershipsRequest(this@UsersRepository, userResponse)() })
            if (userTeamResponse is Resource.Success && userTeamResponse.data != null) {
                // Both parts are needed; if either call fails, the cached auth user gets an Error
                // and UsersHolder.me is left as it was.
                val data = UserWithTeams(userResponse.data!!, userTeamResponse.data)
                UsersHolder.me = data
                // Runs after UsersHolder.me is assigned and before the new value is published to
                // observers.
                UserTimezone.updateZoneId()
                usersLocalDataSource.updateAuthUser(Resource.Success(data))
            } else {
                usersLocalDataSource.updateAuthUser(Resource.Error(userTeamResponse.errorType))
            }

        } else {
            usersLocalDataSource.updateAuthUser(Resource.Error(userResponse.errorType))
        }

        // Always Success wrapping UsersHolder.me, so after a failure the caller gets the previous
        // value, or null if none was ever loaded.
        return Resource.Success(UsersHolder.me)
    }

    /**
     * Cold flow: each collection calls getUser again and emits a single value, with no Loading
     * first.
     */
    suspend fun getAuthUser(refresh: Boolean = false): Flow<Resource<UserWithTeams>> = flow {
        emit(getUser(refresh))
    }

    suspend fun setAuthUser(user: UserEdit): Flow<Resource<User>> = flow {
        emit(Resource.Loading())
        val response = doApiBackgroundWork(
            { apiInterface.setAuthUser(user) }
        )
        // The cache is updated before emitting, so auth-user observers already have the edit when
        // the collector receives it; failures leave the cache untouched.
        if (response is Resource.Success && response.data != null) {
            usersLocalDataSource.setAuthUser(response.data)
        }
        emit(response)
    }

    suspend fun uploadProfilePhoto(file: MultipartBody.Part): Flow<Resource<User>> = flow {
        emit(Resource.Loading())
        val response = doApiBackgroundWork(
            { apiInterface.uploadProfilePhoto(file) }
        )
        if (response is Resource.Success && response.data != null) {
            usersLocalDataSource.setAuthUser(response.data)
        }
        emit(response)
    }


    suspend fun removeProfilePhoto(): Flow<Resource<User>> = flow {
        emit(Resource.Loading())
        val response = doApiBackgroundWork(
            { apiInterface.removeProfilePhoto() }
        )
        if (response is Resource.Success && response.data != null) {
            usersLocalDataSource.setAuthUser(response.data)
        }
        emit(response)
    }

    /**
     * Unlike most calls here, no Loading is emitted and nothing is cached.
     */
    suspend fun resetBellCount(): Flow<Resource<Unit>> = flow {
        val response = doApiBackgroundWork(
            { apiInterface.resetBellCount() }
        )
        emit(response)
    }

    suspend fun inviteUsers(inviteUsersReq: List<InviteUserReq>): Flow<Resource<InviteUsersResp>> =
        flow {
            emit(Resource.Loading())
            val response = doApiBackgroundWork(
                { apiInterface.inviteUsers(inviteUsersReq) }
            )
            emit(response)
        }


    suspend fun getUserFieldConfigFlow(): Flow<Resource<List<UserFieldConfig>>> {
        // The network is queried only while the cache is empty, and the result is stored whether
        // it is Success or Error; callers always read through the local flow.
        if (usersLocalDataSource.isUserFieldConfigEmpty) {
            val result = doApiBackgroundWork({ apiInterface.getUserFieldConfig() })
            usersLocalDataSource.setUserFieldsConfig(result)
        }
        return usersLocalDataSource.getUserFieldsConfigFlow()
    }

    suspend fun setConsent(
        consentUpdateRequest: ConsentUpdateRequest
    ): Flow<Resource<User>> = flow {
        emit(Resource.Loading())
        val response = doApiBackgroundWork(
            { apiInterface.setConsent(consentUpdateRequest) }
        )
        emit(response)
    }

    // -----------Websocket functions-----------

    fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS) {
        // Websocket handlers only forward to the local source; no API call is made.
        usersLocalDataSource.wsWorkspaceUserUpdate(userId, changedProps)
    }


    fun wsWorkspaceUserCreate(user: User) {
        usersLocalDataSource.wsWorkspaceUserCreate(user)
    }


    fun wsWorkspaceUserDelete(userId: Long, name: String) {
        usersLocalDataSource.wsWorkspaceUserDelete(userId, name)
    }


    suspend fun getBellCount(): Flow<Resource<BellCountResponse>> = flow {
        val response = doApiBackgroundWork(
            { apiInterface.getBellCount() }
        )
        if (response is Resource.Success) {
            // A Success with null data resets the count to 0, while an error leaves the stored
            // count as it is.
            usersLocalDataSource.wsUpdateBellNotificationCount(response.data?.count ?: 0)
        }
        emit(response)
    }

    fun getLocalBellNotificationsCountFlow() = usersLocalDataSource.getBellNotificationsCount()

    fun wsUpdateBellNotificationCount(count: Int?) {
        usersLocalDataSource.wsUpdateBellNotificationCount(count)
    }

    suspend fun resendEmailVerification(): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        val response = doApiBackgroundWork(
            { apiInterface.resendEmailVerification() }
        )
        emit(response)
    }

    /**
     * Does nothing when there is no cached auth user or it has no user; only emailVerified is
     * merged, and a null value in the update keeps the current flag.
     */
    fun wsAuthUserUpdate(changedProps: AuthUserUpdate) {
        usersLocalDataSource.getAuthUser()?.let { prevValue ->
            prevValue.user?.let { user ->
                user.copy(
                    emailVerified = changedProps.emailVerified ?: user.emailVerified,
                ).also {
                    usersLocalDataSource.setAuthUser(it)
                }
            }
        }
    }

    fun wsWorkspaceUserFieldsUpdate(userFieldsConfig: List<UserFieldConfig>?) {
        // A null list from the socket is ignored rather than clearing the cached field config.
        userFieldsConfig?.let { usersLocalDataSource.wsWorkspaceUserFieldsUpdate(it) }
    }

    fun clearCachedData() {
        usersLocalDataSource.clearCachedData()
    }

    fun getTimezones(refresh: Boolean = false): Flow<Resource<TimeZoneResponse>> = flow {
        emit(Resource.Loading())
        // Result is emitted without caching, so every collection makes a new request.
        emit(doApiBackgroundWork({ apiInterface.getTimezones() }))
    }

    fun wsUserTokensInvalidated(errorLabel: ErrorLabel) {
        // BANNED_EMAIL is the only label acted on; any other label does nothing.
        if (errorLabel == ErrorLabel.BANNED_EMAIL) {
            usersLocalDataSource.wsUserBanned()
        }
    }

}
