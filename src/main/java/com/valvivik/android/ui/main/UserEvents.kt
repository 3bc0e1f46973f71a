/*
 * Closed set of user account changes: deactivation, ban and type change.
 */
package com.valvivik.android.ui.main

sealed class UserEvents {
    data object UserDeactivated : UserEvents()
    data object UserBanned : UserEvents()
    data object UserTypeChanged : UserEvents()
}
