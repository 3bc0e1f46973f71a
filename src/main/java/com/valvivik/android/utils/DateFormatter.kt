/*
 * Turns server timestamps, given as ISO local date-time text that most methods treat as UTC, into
 * display strings, relative spans, day counts and month checks. Most methods parse the text, move
 * the instant into the user's zone from UserTimezone, and then format it. The formatter is either
 * a fixed one held on the object or a pattern assembled per call from a board configuration. The
 * attribute and timeline methods share one pattern scheme: month and day first, the year when it
 * isn't the current one or the configuration asks for it, then optional weekday or time parts.
 * Every method catches parse and format failures and returns a fallback instead of throwing.
 */
package com.valvivik.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.Log
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.model.board.DateTimeConfiguration
import com.valvivik.android.data.model.board.TimelineConfiguration
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlin.math.ceil

/**
 * The formatters below are built once, when the object is first used, and keep the default locale
 * of that moment for month and weekday names.
 */
@SuppressLint("ConstantLocale", "SimpleDateFormat")
object DateFormatter {
    /**
     * ISO form without an offset or zone, so text carrying an offset does not parse with it.
     */
    private val serverDateFormat = DateTimeFormatter.ISO_LOCAL_DATE_TIME
    private val appDateTimeFormat = SimpleDateFormat("MMM dd, yyyy, HH:mm")

    /**
     * Chosen over appDateTimeFormat12H by the device's 24-hour setting in
     * getDateTimeUserPreferenceFormat, and also used by getAppDateFormatFromServerDateFormat.
     */
    private val appDateTimeFormat24H = DateTimeFormatter.ofPattern("MMM dd, yyyy, HH:mm")
    private val appDateTimeFormat12H = DateTimeFormatter.ofPattern("MMM dd, yyyy, h:mm a")

    private val NOTIFICATIONS_FORMAT = DateTimeFormatter.ofPattern("MMM dd, yyyy, HH:mm")

    private val DATE_COLUMN_FORMAT = DateTimeFormatter.ofPattern("MMM dd, yyyy")
    private val DATE_ATTRIBUTE_FULL_FORMAT = DateTimeFormatter.ofPattern("EEE, MMM dd, yyyy, hh:mm a")

    private val DATE1 = DateTimeFormatter.ofPattern("EEE, MMM dd, yyyy")
    private val DATE2 = DateTimeFormatter.ofPattern("MMM dd, yyyy")
    private val DATE3 = DateTimeFormatter.ofPattern("MMM dd")

    /**
     * Reformats the server value with no zone conversion, so the clock time shown is the one sent,
     * in 24-hour form; unparseable text gives an empty string.
     */
    fun getAppDateFormatFromServerDateFormat(serverDate: String): String {
        return try {
            val date = LocalDateTime.parse(serverDate, serverDateFormat)
            return date?.let { appDateTimeFormat24H.format(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * With a null configuration the shared builder gives only month and day, plus the year when it
     * differs from the current year in the user's zone, never a weekday or time.
     */
    fun getAppDateTime(serverDate: String): String {
        return try {
            getFormattedDateAttributeValue(serverDate, null)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Gives a phrase such as minutes or hours ago at minute resolution; a null or unparseable
     * input lands in the catch and returns an empty string.
     */
    fun getFromNowTimeString(serverDate: String?): String {
        return try {
            val serverDateTimeUTC = LocalDateTime.parse(serverDate)
            val deviceDateTime = serverDateTimeUTC.atOffset(ZoneOffset.UTC).atZoneSameInstant(UserTimezone.zoneId)

            val serverTimeInMillis = deviceDateTime.toZonedEpochMillis()
            val currentTimeInMillis = ZonedDateTime.now(UserTimezone.zoneId).toZonedEpochMillis()

            val currentTimeDifference = currentTimeInMillis - serverTimeInMillis

            // When the server time is in the future the difference is negative, and the reference
            // becomes current plus that gap, which equals the server time, so the span collapses
            // to zero instead of reading as a future phrase.
            DateUtils.getRelativeTimeSpanString(
                serverTimeInMillis,
                if (currentTimeDifference < 0) currentTimeInMillis + abs(currentTimeDifference) else currentTimeInMillis,
                DateUtils.MINUTE_IN_MILLIS
            ).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("mytag", "error: $Unit")
            return ""
        }
    }

    /**
     * Counts the days left in a 30-day window that starts at the server time, rounding partial
     * days up and clamping the result to the range 0 to 30.
     */
    fun getRemainingDays(serverDate: String): Long {
        return try {
            // Read as UTC and compared as instants, so the device zone does not change the result.
            val serverDateUtc: Long = LocalDateTime.parse(serverDate).atOffset(ZoneOffset.UTC).toInstant().toEpochMilli()
            // 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, with one millisecond taken off the end of
            // the window.
            val days30InMills = 2_592_000_000L - 1
            val remainingTimesMills: Long = serverDateUtc + days30InMills - ZonedDateTime.now().toInstant().toEpochMilli()
            if (remainingTimesMills < 0) {
                0L
            } else {
                // Example: 10.2 days remaining gives ceil(10.2) = 11, while a server time in the
                // future can leave more than 30 days, which the next line caps.
                val days: Long = ceil(remainingTimesMills / (1000.0 * 3600 * 24)).toLong()
                if (days > 30) 30 else days
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    /**
     * Returns only the clock time, as two-digit 12-hour time with an AM/PM marker, and an empty
     * string for unparseable input.
     */
    fun getFormattedTime(serverDate: String): String {
        return try {
            // The parsed time is read as UTC and shown in the user's zone.
            val serverDate = LocalDateTime.parse(serverDate).atOffset(ZoneOffset.UTC).atZoneSameInstant(UserTimezone.zoneId).format(DateTimeFormatter.ofPattern("hh:mm a"))
            serverDate
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * The pattern grows in a fixed order: ", yyyy" after "MMM d", the weekday prepended, the time
     * last, so with every flag on it is "EEE, MMM d, yyyy, hh:mm a".
     */
    fun getFormattedDateAttributeValue(date: String, configuration: DateTimeConfiguration?): String {
        return try {
            // The same flag that adds the time part is also handed to the zone conversion.
            val dateTime = UserTimezone.toZonedDateTime(date, configuration?.alwaysKeepAddTimeOn)
            val formatBuilder = StringBuilder("MMM d")
            // Compared with the current year in the user's zone, so a value from another year
            // always shows its year even when showCurrentYear is false.
            if (dateTime.year != ZonedDateTime.now(UserTimezone.zoneId).year || configuration?.showCurrentYear == true) {
                formatBuilder.append(", yyyy")
            }
            if (configuration?.showDayOfTheWeek == true) {
                formatBuilder.insert(0, "EEE, ")
            }
            if (configuration?.alwaysKeepAddTimeOn == true) {
                formatBuilder.append(", hh:mm a")
            }
            val formatter = DateTimeFormatter.ofPattern(formatBuilder.toString())
            dateTime.format(formatter)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Picks one of three layouts: identical start and end give a single date, the same local day
     * gives one date with a time range, and different days give "start - end" with one shared
     * pattern.
     */
    fun getFormattedTimelineDateAttributeValue(startDate: String, endDate: String, configuration: TimelineConfiguration?): String {
        return try {
            val startDateTime = UserTimezone.toZonedDateTime(startDate, configuration?.showTime)
            val endDateTime = UserTimezone.toZonedDateTime(endDate, configuration?.showTime)

            // ZonedDateTime equality also compares the offset and zone, not just the instant.
            if (startDateTime == endDateTime) {
                val formatBuilder = StringBuilder("MMM d")

                if (startDateTime.year != ZonedDateTime.now(UserTimezone.zoneId).year || configuration?.showCurrentYear == true) {
                    formatBuilder.append(", yyyy")
                }

                if (configuration?.showTime == true) {
                    formatBuilder.append(", (hh:mm a)")
                }

                val formatter = DateTimeFormatter.ofPattern(formatBuilder.toString())
                return startDateTime.format(formatter)
            }

            return if (startDateTime.toLocalDate() == endDateTime.toLocalDate()) {
                val formatBuilder = StringBuilder("MMM d")
                if (startDateTime.year != ZonedDateTime.now(UserTimezone.zoneId).year || configuration?.showCurrentYear == true) {
                    formatBuilder.append(", yyyy")
                }
                if (configuration?.showTime == true) {
                    // The start pattern ends with the open range text so the end formatter can
                    // close it, giving for example "..., (09:00 AM - 05:30 PM)".
                    val startFormatter = DateTimeFormatter.ofPattern(formatBuilder.append(", (hh:mm a - ").toString())
                    val endFormatter = DateTimeFormatter.ofPattern("hh:mm a)")
                    String.format("%s%s", startDateTime.format(startFormatter), endDateTime.format(endFormatter))
                } else {
                    val formatter = DateTimeFormatter.ofPattern(formatBuilder.toString())
                    startDateTime.format(formatter)
                }
            } else {
                val formatBuilder = StringBuilder("MMM d")
                // The year is decided from the start date alone, and the end date reuses this
                // pattern.
                if (startDateTime.year != ZonedDateTime.now(UserTimezone.zoneId).year || configuration?.showCurrentYear == true) {
                    formatBuilder.append(", yyyy")
                }
                if (endDateTime.year == ZonedDateTime.now(UserTimezone.zoneId).year && configuration?.showCurrentYear == true) {
                    // The end date is formatted with the same pattern as the start date.
                }
                // With times on, each side carries its own time, so a range over two days reads as
                // two dates, each followed by "(hh:mm a)".
                if (configuration?.showTime == true) {
                    formatBuilder.append(", (hh:mm a)")
                }
                val startFormatter = DateTimeFormatter.ofPattern(formatBuilder.toString())
                val endFormatter = DateTimeFormatter.ofPattern(formatBuilder.toString())
                String.format("%s - %s", startDateTime.format(startFormatter), endDateTime.format(endFormatter))
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Moves the UTC value into the user's zone, then picks 24-hour or 12-hour output from the
     * device setting read through the given context.
     */
    fun getDateTimeUserPreferenceFormat(context: Context, serverDateTime: String): String {
        return try {
            val zonedDateTime = LocalDateTime.parse(
                serverDateTime,
            ).atOffset(ZoneOffset.UTC).atZoneSameInstant(UserTimezone.zoneId)
            if (zonedDateTime != null) {
                if (DateFormat.is24HourFormat(context)) {
                    appDateTimeFormat24H.format(zonedDateTime)
                } else {
                    appDateTimeFormat12H.format(zonedDateTime)
                }
            } else {
                ""
            }
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Date only, after the zone shift, so the day can differ from the UTC date: 23:30 UTC shown in
     * a +02:00 zone falls on the next day.
     */
    fun getDateFormat(serverDateTime: String): String {
        return try {
            val zonedDateTime = LocalDateTime.parse(
                serverDateTime,
            ).atOffset(ZoneOffset.UTC).atZoneSameInstant(UserTimezone.zoneId)
            if (zonedDateTime != null) {
                DATE2.format(zonedDateTime)
            } else {
                ""
            }
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * ChronoUnit.MONTHS counts whole calendar months, so anything under one full month returns
     * true. A future time gives a negative count and also returns true, and parse failures return
     * false.
     */
    fun hasPassedLessThenAMonth(serverDate: String): Boolean {
        return try {
            val serverDateTime = LocalDateTime.parse(
                serverDate,
            )
            val serverZonedDateTime = serverDateTime.atOffset(ZoneOffset.UTC).atZoneSameInstant(UserTimezone.zoneId)
            val currentDate = ZonedDateTime.now(UserTimezone.zoneId)
            val monthsBetween = ChronoUnit.MONTHS.between(serverZonedDateTime, currentDate)
            return monthsBetween < 1
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("mytag", "error: $Unit")
            return false
        }
    }

    /**
     * A null input yields null through the safe calls, while text not in yyyy-MM-dd form throws
     * and yields an empty string.
     */
    fun convertDateToProfileFormat(dateString: String?): String? {
        return try {
            // Input and output date formats
            val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val outputFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")

            // Parse the input date
            val date = dateString?.let { LocalDate.parse(it, inputFormatter) }

            // Format the date to the desired output format
            date?.format(outputFormatter)
        } catch (e: Exception) {
            ""
        }
    }
}
