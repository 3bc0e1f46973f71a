package com.valvivik.android.data.local

import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserWithTeams

/**
 * Process-wide and unsynchronised, like TeamsHolder: the signed-in user with their team ids, and
 * the workspace users; null until assigned.
 */
object UsersHolder {
    /**
     * The JvmName annotations stop these accessors from clashing with getMe and getUsers on the
     * JVM.
     */
    @get:JvmName("meValue")
    @set:JvmName("meValue")
    var me: UserWithTeams? = null

    @get:JvmName("usersValue")
    @set:JvmName("usersValue")
    var users: List<User>? = null

    fun getMe(): UserWithTeams? = me

    fun getUsers(): List<User>? = users

    /**
     * A null id never matches, even while me is null.
     */
    fun isMe(userId: Long?): Boolean = userId != null && me?.user?.id == userId
}
