package com.valvivik.android.data.model.board

/**
 * The value of a timeline attribute: its start and end dates as the API sends them.
 */
data class TimelineAttribute(
    val startDate: String,
    val endDate: String,
)
