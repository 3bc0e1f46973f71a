package com.valvivik.android.shared

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.UIText

/**
 * Error state a screen shows once and then resets: the error to handle, or a message to show.
 */
data class BaseErrorState(
    val errorType: ErrorType? = null,
    val errorMessageUiText: UIText? = null
)
