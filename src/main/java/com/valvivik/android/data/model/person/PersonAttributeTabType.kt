/*
 * Enumerates the two tab kinds, USERS and TEAMS, in that declared order.
 */
package com.valvivik.android.data.model.person

enum class PersonAttributeTabType {
    USERS,
    TEAMS,
}
