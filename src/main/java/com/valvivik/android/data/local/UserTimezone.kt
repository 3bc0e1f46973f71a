/*
 * Holds the zone used to show times for the signed-in user, taken from the user's timeZone in
 * UsersHolder and falling back to UTC when it is missing or invalid. updateZoneId must be called
 * again after that user changes, since the object reads it only at first use. It also formats zone
 * offsets and decides whether the device zone differs from the user's.
 */
package com.valvivik.android.data.local

import java.time.DateTimeException
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.zone.ZoneRulesException

object UserTimezone {
    private var userZoneId: ZoneId = ZoneId.of("UTC")

    init {
        updateZoneId()
    }

    val zoneId: ZoneId
        get() = userZoneId

    fun updateZoneId() {
        UsersHolder.me?.user?.timeZone?.let {
            userZoneId = try {
                ZoneId.of(it)
            } catch (e: DateTimeException) {
                ZoneId.of("UTC")
            }
        } ?: run {
            userZoneId = ZoneId.of("UTC")
        }
    }

    fun toZonedDateTime(dateString: String, b: Boolean? = false): ZonedDateTime {
       // With b true the parsed instant is moved into the user zone, so a +00:00 string viewed in
       // a +03:00 zone reads three hours later; otherwise the parsed offset is kept.
       return if(b == true)
        ZonedDateTime.parse(dateString)
            .withZoneSameInstant(zoneId)
       else  ZonedDateTime.parse(dateString)
    }

    fun getTimezoneOffset(zoneId: String?): String? {
        return try {
            val zone = ZoneId.of(zoneId)
            val instant = Instant.now()
            val offset = zone.rules.getOffset(instant)
            // ZoneOffset.UTC prints as "Z", so it is spelled "+00:00" to match other offsets; a
            // null or invalid id makes ZoneId.of throw and returns the input unchanged.
            if(offset == ZoneOffset.UTC) "+00:00" else offset.toString()
        } catch (e: Exception) {
            zoneId
        }
    }

    fun shouldShowDifferentTimezoneAlert(preferences: Preferences): Boolean {
        val user = UsersHolder.me?.user
        val userTimezoneOffset = getTimezoneOffset(user?.timeZone)

        val systemTimezone = ZoneId.systemDefault().id
        val systemTimezoneOffset = getTimezoneOffset(systemTimezone)
        val lastSystemTimezoneOffset = getTimezoneOffset(preferences.getSystemTimezoneId())

        // Store the current system timezone
        if (preferences.getSystemTimezoneId() == null) {
            // Only the first call stores the system zone id; later calls compare against that
            // stored id.
            preferences.setSystemTimezoneId(systemTimezone)
            return userTimezoneOffset != systemTimezoneOffset
        }

        // Show alert if the system timezone has changed and differs from the user's timezone
        return systemTimezoneOffset != userTimezoneOffset && systemTimezoneOffset != lastSystemTimezoneOffset
    }
}
