/*
 * Holds one immutable snapshot of screen state; the defaults give an idle, empty screen with
 * attributeId -1 and no error.
 */
package com.valvivik.android.ui.board.fields.duplicate

import com.valvivik.android.data.error.ErrorType

data class DuplicateFieldFragmentState(
    val name: String = "",
    val isLoading: Boolean = false,
    val withContent: Boolean = false,
    val fieldDuplicated: Boolean = false,
    val attributeId: Long = -1L,
    val errorType: ErrorType? = null
)
