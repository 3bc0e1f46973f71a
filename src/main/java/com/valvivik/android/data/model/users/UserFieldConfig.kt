/*
 * Holds one user field's settings as a kotlinx-serializable record whose properties are all
 * mutable and nullable.
 */
package com.valvivik.android.data.model.users

import kotlinx.serialization.Serializable

@Serializable
data class UserFieldConfig(
    var key: String?,
    var title: String?,
    var description: String?,
    var type: UserFieldType? = null,
    var icon: String?,
    var deletable: Boolean?,
    var editable: Boolean?,
    var flagged: Boolean?
)
