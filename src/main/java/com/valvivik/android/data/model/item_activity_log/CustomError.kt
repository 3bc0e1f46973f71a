/*
 * These errors subclass Exception, so they can be thrown, and the sealed parent lets a when
 * expression cover both cases exhaustively.
 */
package com.valvivik.android.data.model.item_activity_log

import com.valvivik.android.utils.UIText

sealed class CustomError : Exception() {
    data class DefaultError(val errorMsg: UIText?) : CustomError()
    object PriorHistoryUnavailableError : CustomError()
}
