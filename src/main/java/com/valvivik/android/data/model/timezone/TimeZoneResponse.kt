/*
 * Wraps the zone list, which may be null, so callers must check it.
 */
package com.valvivik.android.data.model.timezone

data class TimeZoneResponse(val zones: List<TimeZoneV2Response>?)
