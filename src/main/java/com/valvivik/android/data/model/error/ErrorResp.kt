/*
 * Error payload holding a status, message, error label and integer error code.
 */
package com.valvivik.android.data.model.error

data class ErrorResp(
    val status: String,
    val message: String,
    val errorLabel: String,
    val errorCode: Int
)
