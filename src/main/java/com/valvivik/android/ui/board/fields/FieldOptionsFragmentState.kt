/*
 * Holds the field-options screen state: the name, loading and deleted flags, and an optional error
 * type and message.
 */
package com.valvivik.android.ui.board.fields

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.UIText

data class FieldOptionsFragmentState(
    val name: String = "",
    val isLoading: Boolean = false,
    val fieldDeleted: Boolean = false,
    val errorType: ErrorType? = null,
    val message: UIText? = null
)
