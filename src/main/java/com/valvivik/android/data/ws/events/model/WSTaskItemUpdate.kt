/*
 * Serializable task item update payload; parentId falls back to -1 when the field is absent.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

@Serializable
data class WSTaskItemUpdate(
    val itemGroupId: Long?,
    val ranking: String?,
    val title: String?,
    val parentId: Long? = -1L,
)
