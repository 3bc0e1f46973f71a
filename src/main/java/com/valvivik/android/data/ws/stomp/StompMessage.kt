/*
 * Holds one STOMP frame and writes it out as a command line, header lines, a blank line, an
 * optional body and a NUL.
 */
package com.valvivik.android.data.ws.stomp

class StompMessage(
    val stompCommand: String,
    val stompHeaders: List<StompHeader>?,
    val payload: String?,
) {

    fun toStompFrame(): String = buildString {
        append(stompCommand).append('\n')
        stompHeaders?.let {
            it.forEach { header ->
                append(header.key).append(':').append(header.value).append('\n')
            }
        }
        // This blank line is written even when there are no headers or body.
        append('\n')
        payload?.let { append(payload) }
        append(TERMINATE_MESSAGE_SYMBOL)
    }
}
