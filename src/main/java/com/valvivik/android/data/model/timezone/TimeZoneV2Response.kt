package com.valvivik.android.data.model.timezone

/**
 * One time zone: its id (e.g. "Europe/Belgrade") and the name shown for it.
 */
data class TimeZoneV2Response(
    val zoneId: String,
    val displayName: String,
)
