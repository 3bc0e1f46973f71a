/*
 * Immutable snapshot of the timezone picker screen, starting as loading with no list and no error.
 */
package com.valvivik.android.ui.profile.timezones

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.timezone.TimeZoneV2Response

data class TimezoneFragmentState(
    val loading: Boolean = true,
    val timezones: List<TimeZoneV2Response>? = null,
    val errorType: ErrorType? = null
)
