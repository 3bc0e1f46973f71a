/*
 * Lists the two deep link kinds: invitation and OTP-attempt reset.
 */
package com.valvivik.android.utils

enum class DeeplinkType {
    INVITATION,
    RESET_OTP_ATTEMPTS
}
