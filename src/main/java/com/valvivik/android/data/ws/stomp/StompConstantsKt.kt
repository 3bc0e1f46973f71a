/*
 * Holds shared STOMP framing values and reconnection and ping timings.
 */
package com.valvivik.android.data.ws.stomp

import java.util.regex.Pattern

/**
 * STOMP ends every frame with a NUL character; the parser splits the body on it.
 */
internal const val TERMINATE_MESSAGE_SYMBOL = "\u0000"
internal const val DEFAULT_ACK = "auto"
internal const val STOMP_SUPPORTED_VERSIONS = "1.1,1.2"
internal const val INTENTIONAL_CLOSE_CODE = 4000
internal const val CLOSE_REASON_INTENTIONAL = "Intentional closing."
/**
 * Keys and values must be non-empty and hold no colon or whitespace, so
 * "destination:/topic/boards/1" matches but a value with a space does not.
 */
internal val PATTERN_HEADER = Pattern.compile("([^:\\s]+)\\s*:\\s*([^:\\s]+)")
internal const val MAX_RECONNECTION_ATTEMPTS = 30
internal const val RECONNECT_DELAY = 5 * 1000L // in ms
internal const val PING_INTERVAL = 20 * 1000L // in ms
