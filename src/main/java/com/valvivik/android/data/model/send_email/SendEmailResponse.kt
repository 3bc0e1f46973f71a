/*
 * Holds resendEmailBlockedUntil as a plain string; no format or time parsing happens here.
 */
package com.valvivik.android.data.model.send_email

data class SendEmailResponse(
    val resendEmailBlockedUntil: String
)
