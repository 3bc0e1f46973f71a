/*
 * One-time results the profile screens act on: a save that finished, custom fields lost, or a
 * failed save with an optional error.
 */
package com.valvivik.android.ui.profile

import com.valvivik.android.data.error.ErrorType

sealed class ProfileFragmentEvent {
    data object ProfileChangesSaved : ProfileFragmentEvent()
    data object CustomFieldsLost : ProfileFragmentEvent()
    data class ProfileChangesCannotBeSaved(val errorType: ErrorType?) : ProfileFragmentEvent()
}
