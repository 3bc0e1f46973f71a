package com.valvivik.android.data.model.filters

/**
 * The value of a person filter: a user or a team id; -1 stands for the signed-in user and -2 for
 * everyone but them.
 */
data class FilterAttributePerson(
    val id: Long,
    val team: Boolean,
)
