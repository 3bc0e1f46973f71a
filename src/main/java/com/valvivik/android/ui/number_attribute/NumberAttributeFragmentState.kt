/*
 * Holds the number-attribute screen's UI state: change, validity, loading and saved flags, plus an
 * optional error and number configuration, all defaulting to false or null.
 */
package com.valvivik.android.ui.number_attribute

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.NumberConfiguration

data class NumberAttributeFragmentState(

    val isNumberChanged: Boolean = false,
    val isValidValue: Boolean = false,
    val isLoading: Boolean = false,
    val savedChanges: Boolean = false,

    val errorType: ErrorType? = null,
    val configuration: NumberConfiguration? = null
)
