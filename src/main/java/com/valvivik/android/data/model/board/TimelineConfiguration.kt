/*
 * A timeline column's display options: weekday, time and current year, each false unless the JSON
 * sets it.
 */
package com.valvivik.android.data.model.board

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class TimelineConfiguration(
    val showDayOfTheWeek: Boolean = false,
    val showTime: Boolean = false,
    val showCurrentYear: Boolean = false,
) : Parcelable
