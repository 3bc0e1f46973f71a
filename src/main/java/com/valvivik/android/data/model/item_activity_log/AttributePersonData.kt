/*
 * Enumerates four cases: adding or removing one user or team, or several.
 */
package com.valvivik.android.data.model.item_activity_log

enum class AttributePersonData {
    ADDED_USER_OR_TEAM,
    REMOVED_USER_OR_TEAM,
    ADDED_MULTIPLE_USERS_OR_TEAMS,
    REMOVED_MULTIPLE_USERS_OR_TEAMS
}
