/*
 * Immutable screen state: loading flag, checkbox value, optional error, and whether the API calls
 * have finished; all default to false or null.
 */
package com.valvivik.android.ui.tou_acceptance

import com.valvivik.android.data.error.ErrorType

data class TOUUpdatedAcceptanceFragmentState(
    val loading: Boolean = false,
    val cakeTermsAndConditionsChecked: Boolean = false,
    val error: ErrorType? = null,
    val apiCallsDone: Boolean = false
)
