/*
 * Permission switch read with kotlinx.serialization: enabled must be present, while a missing
 * permission type or source decodes to null.
 */
package com.valvivik.android.data.model.workspace

import kotlinx.serialization.Serializable

@Serializable
data class Permission(
    val permission: PermissionType? = null,
    val enabled: Boolean,
    val source: SourceType? = null,
)
