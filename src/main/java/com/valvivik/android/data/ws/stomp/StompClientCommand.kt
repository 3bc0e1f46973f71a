/*
 * Names the STOMP commands the client sends, plus UNKNOWN, which marks incoming text that was
 * blank.
 */
package com.valvivik.android.data.ws.stomp

object StompClientCommand {
    const val CONNECT = "CONNECT"
    const val SUBSCRIBE = "SUBSCRIBE"
    const val UNSUBSCRIBE = "UNSUBSCRIBE"
    const val UNKNOWN = "UNKNOWN"
}
