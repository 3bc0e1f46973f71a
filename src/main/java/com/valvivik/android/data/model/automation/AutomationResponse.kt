/*
 * Automation record for kotlinx serialization; its id and title may be null.
 */
package com.valvivik.android.data.model.automation

import kotlinx.serialization.Serializable

@Serializable
data class AutomationResponse(
    val id: Long?,
    val title: String?,
)
