package com.valvivik.android.data.model.board

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A column's settings; each type reads only its own part (values for status and tag, personLimit
 * "1", "2", "3" or "*" for person, and so on).
 */
@Serializable
@Parcelize
data class ConfigurationX(
    val defaultValue: String? = null,
    val values: List<ValueX>? = null,
    val numberConfiguration: NumberConfiguration? = null,
    val dateTimeConfiguration: DateTimeConfiguration? = null,
    val timelineConfiguration: TimelineConfiguration? = null,
    val personLimit: String? = null,
) : Parcelable
