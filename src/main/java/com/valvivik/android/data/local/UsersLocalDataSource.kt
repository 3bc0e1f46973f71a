/*
 * Each cached value sits in its own MutableStateFlow. Getters read the current value's data,
 * update methods replace the whole Resource, and websocket handlers rebuild the list or user from
 * the current data and publish it as Success. Handlers that edit users or the signed-in user do
 * nothing while that data is not loaded. Every user list change from a websocket event goes
 * through setUsers, the only place here that writes UsersHolder.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.timezone.TimeZoneResponse
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserFieldConfig
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.ws.events.model.UserWS
import com.valvivik.android.data.ws.events.model.createNewUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps the workspace users, the signed-in user, the user field config and the bell count in
 * state flows. Like TeamsLocalDataSource, websocket changes to the users also reach UsersHolder
 * once it has been filled.
 */
class UsersLocalDataSource : UsersDataSource {

    private val _usersFlow = MutableStateFlow<Resource<List<User>>>(Resource.Loading())
    private val _authUserFlow = MutableStateFlow<Resource<UserWithTeams>>(Resource.Loading())
    private val _userFieldsConfigFlow = MutableStateFlow<Resource<List<UserFieldConfig>>>(Resource.Loading())
    /**
     * Null until the first count arrives, and again after clearCachedData.
     */
    private val _bellNotificationsCount = MutableStateFlow<Int?>(null)

    override val usersFlow: Flow<Resource<List<User>>> = _usersFlow.asStateFlow()

    override fun getUsers(): List<User>? = _usersFlow.value.data

    /**
     * Replaces the Resource as given and, unlike setUsers, leaves UsersHolder as it is.
     */
    override fun updateUsers(users: Resource<List<User>>) = _usersFlow.update { users }

    override val authUserFlow: Flow<Resource<UserWithTeams>> = _authUserFlow.asStateFlow()

    override fun getAuthUser(): UserWithTeams? = _authUserFlow.value.data

    override fun updateAuthUser(authUser: Resource<UserWithTeams>) = _authUserFlow.update { authUser }

    /**
     * The current team memberships carry over, or an empty list if none is loaded; a Loading flow
     * becomes Success here.
     */
    override fun setAuthUser(user: User) {
        _authUserFlow.update {
            Resource.Success(UserWithTeams(user, it.data?.teamMemberships.orEmpty()))
        }
    }

    /**
     * A plain property, not a flow, so nothing observes its changes.
     */
    override var timezonesList: Resource<TimeZoneResponse> = Resource.Loading()

    override val isUserFieldConfigEmpty: Boolean
        get() = _userFieldsConfigFlow.value.data.isNullOrEmpty()

    override fun setUserFieldsConfig(userFieldsConfig: Resource<List<UserFieldConfig>>) =
        _userFieldsConfigFlow.update { userFieldsConfig }

    override fun getUserFieldsConfigFlow(): Flow<Resource<List<UserFieldConfig>>> =
        _userFieldsConfigFlow.asStateFlow()

    override fun getBellNotificationsCount(): Flow<Int?> = _bellNotificationsCount.asStateFlow()

    override fun wsUpdateBellNotificationCount(count: Int?) {
        _bellNotificationsCount.value = count
    }

    override fun wsWorkspaceUserCreate(user: User) {
        // A user already present is ignored, so a replayed event adds no duplicate.
        val users = _usersFlow.value.data ?: return
        if (users.any { it.id == user.id }) return
        // Concatenation builds a new list that differs from the old one, so the state flow emits.
        setUsers(users + user)
    }

    override fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS) {
        // With no matching id the mapped list equals the old one, so the state flow does not emit,
        // though UsersHolder still receives it.
        _usersFlow.value.data?.let { users ->
            setUsers(users.map { if (it.id == userId) it.createNewUser(changedProps) else it })
        }
        // The signed-in user is held apart from the list, so the same change is applied to it as
        // well.
        getAuthUser()?.let { me ->
            if (me.user.id == userId) setAuthUser(me.user.createNewUser(changedProps))
        }
    }

    override fun wsWorkspaceUserDelete(userId: Long, name: String) {
        // The user stays in the list, marked deleted, so existing items can still show their name.
        _usersFlow.value.data?.let { users ->
            setUsers(users.map { if (it.id == userId) it.copy(name = name, deleted = true) else it })
        }
    }

    /**
     * Unlike the user handlers, this sets Success even if no config was ever loaded.
     */
    override fun wsWorkspaceUserFieldsUpdate(userFieldsConfig: List<UserFieldConfig>) {
        _userFieldsConfigFlow.update { Resource.Success(userFieldsConfig) }
    }

    override fun wsUserBanned() {
        // Only the banned flag changes; setAuthUser keeps the team memberships.
        getAuthUser()?.let { me -> setAuthUser(me.user.copy(banned = true)) }
    }

    /**
     * After this, getters return null, so the user and signed-in user handlers do nothing until
     * the data is loaded again.
     */
    override fun clearCachedData() {
        _usersFlow.update { Resource.Loading() }
        _authUserFlow.update { Resource.Loading() }
        _userFieldsConfigFlow.update { Resource.Loading() }
        _bellNotificationsCount.value = null
        timezonesList = Resource.Loading()
    }

    private fun setUsers(users: List<User>) {
        _usersFlow.update { Resource.Success(users) }
        // UsersHolder is kept in step only once something else has filled it; while null it stays
        // null.
        if (UsersHolder.users != null) UsersHolder.users = users
    }
}
