/*
 * Wraps a value with its load state: Success carries data and an optional id, Error an error type,
 * and Loading only an id.
 */
package com.valvivik.android.data.model

import com.valvivik.android.data.error.ErrorType

sealed class Resource<out T>(
    val data: T? = null,
    val errorType: ErrorType? = null,
    var id: Long? = null
) {
    class Success<T>(data: T?, id: Long? = null) : Resource<T>(data, id = id)
    class Error<T>(errorType: ErrorType? = null) : Resource<T>(errorType = errorType)
    class Loading<T>(id: Long? = null) : Resource<T>(id = id)
}
