/*
 * Enum of error labels, with BANNED_EMAIL as its only constant.
 */
package com.valvivik.android.data.ws.events.model

enum class ErrorLabel {
    BANNED_EMAIL
}
