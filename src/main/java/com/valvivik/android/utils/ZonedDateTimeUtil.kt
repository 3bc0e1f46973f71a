/*
 * Converts date-time values into millisecond counts used for display and countdowns.
 */
package com.valvivik.android.utils

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * Adds the zone offset to UTC epoch seconds, so 10:00+02:00 yields the millis of 10:00 read as
 * UTC.
 */
fun ZonedDateTime.toZonedEpochMillis(): Long = (this.toEpochSecond() + offset.totalSeconds) * 1000

fun getEmailTimerDuration(resendEmailBlockedUntil: String): Long =
    try {
        // The string is read as UTC, and a time already past gives a negative duration.
        val futureMillis = LocalDateTime.parse(resendEmailBlockedUntil).atOffset(ZoneOffset.UTC).toInstant().toEpochMilli()
        val nowMillis = System.currentTimeMillis()
        futureMillis - nowMillis
    } catch (ex: Exception) {
        // In case of an error, default to 30 seconds
        30000
    }
