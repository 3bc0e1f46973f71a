/*
 * A date column's display options, each false unless set, so a field missing from the JSON leaves
 * that option off.
 */
package com.valvivik.android.data.model.board

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class DateTimeConfiguration(
    val showDayOfTheWeek: Boolean = false,
    val includeTime: Boolean = false,
    val showCurrentYear: Boolean = false,
    val alwaysKeepAddTimeOn: Boolean = false,
) : Parcelable
