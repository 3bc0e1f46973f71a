/*
 * Contract for the cached workspace users, signed-in user, timezones, user field config and bell
 * notification count. Most are exposed both as a flow and as a current value, with websocket
 * handlers that edit the cache in place and clearCachedData to reset it.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.timezone.TimeZoneResponse
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserFieldConfig
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.ws.events.model.UserWS
import kotlinx.coroutines.flow.Flow

interface UsersDataSource {

    val usersFlow: Flow<Resource<List<User>>>

    fun getUsers(): List<User>?

    fun updateUsers(users: Resource<List<User>>)

    val authUserFlow: Flow<Resource<UserWithTeams>>

    /**
     * Null while the signed-in user has not been loaded.
     */
    fun getAuthUser(): UserWithTeams?

    fun updateAuthUser(authUser: Resource<UserWithTeams>)

    /**
     * Replaces the signed-in user and keeps their team memberships.
     */
    fun setAuthUser(user: User)

    var timezonesList: Resource<TimeZoneResponse>

    /**
     * In UsersLocalDataSource this is true both when no config is loaded and when the list is
     * empty.
     */
    val isUserFieldConfigEmpty: Boolean

    fun setUserFieldsConfig(userFieldsConfig: Resource<List<UserFieldConfig>>)

    fun getUserFieldsConfigFlow(): Flow<Resource<List<UserFieldConfig>>>

    fun getBellNotificationsCount(): Flow<Int?>

    fun wsUpdateBellNotificationCount(count: Int?)

    fun wsWorkspaceUserCreate(user: User)

    fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS)

    /**
     * In UsersLocalDataSource the user stays listed, given this name and marked deleted.
     */
    fun wsWorkspaceUserDelete(userId: Long, name: String)

    fun wsWorkspaceUserFieldsUpdate(userFieldsConfig: List<UserFieldConfig>)

    /**
     * Marks the signed-in user as banned.
     */
    fun wsUserBanned()

    fun clearCachedData()
}
