/*
 * Pairs one permission type with whether it is enabled and its SourceType.
 */
package com.valvivik.android.data.model.organization

import kotlinx.serialization.Serializable

@Serializable
data class Permission(
    val permission: PermissionType,
    val enabled: Boolean,
    val source: SourceType
)
