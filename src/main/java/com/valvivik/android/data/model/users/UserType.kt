/*
 * User roles as enum constants; kotlinx serialization writes and reads them by their constant
 * names.
 */
package com.valvivik.android.data.model.users

import kotlinx.serialization.Serializable

@Serializable
enum class UserType {
    OWNER, ADMIN, MEMBER, GUEST, VIEWER
}
