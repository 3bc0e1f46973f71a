/*
 * Holds one notification record; eventType stays a raw string that can be passed to
 * eventTypeToString and isEventTypeNotSupportedOnMobile, and metadata is left untyped.
 */
package com.valvivik.android.data.model.notification

import com.valvivik.android.data.model.automation.AutomationResponse

data class Notification(
    val createdAt: String,
    val eventType: String,
    val id: Long,
    val parentName: String?,
    val path: String?,
    val read: Boolean,
    val text: String,
    val triggeredById: Long?,
    val metadata: Any?,
    val automation: AutomationResponse?,
    val readable: Boolean?,
    val deletable: Boolean?,
)
