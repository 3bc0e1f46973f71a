/*
 * Immutable screen state whose defaults describe an empty, idle, unchanged form with saving
 * disabled and no error.
 */
package com.valvivik.android.ui.board.fields.description

import com.valvivik.android.data.error.ErrorType

data class FieldDescriptionFragmentState(
    val description: String = "",
    val isLoading: Boolean = false,
    val saveEnabled: Boolean = false,
    val descriptionChanged: Boolean = false,
    val errorType: ErrorType? = null
)
