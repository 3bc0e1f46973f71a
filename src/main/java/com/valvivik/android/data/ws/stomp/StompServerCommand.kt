package com.valvivik.android.data.ws.stomp

/**
 * STOMP frame commands sent by the server.
 */
object StompServerCommand {
    /**
     * The exact command text a STOMP server puts on the first line of an error frame.
     */
    const val ERROR = "ERROR"
}
