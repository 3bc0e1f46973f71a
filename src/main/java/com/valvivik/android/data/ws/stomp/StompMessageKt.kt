/*
 * Parses raw frame text into a StompMessage by reading the command line, then header lines, then
 * the body up to NUL.
 */
package com.valvivik.android.data.ws.stomp

import java.io.StringReader
import java.util.Scanner

fun String?.asStompMessage(): StompMessage {
    // Null or blank input yields an UNKNOWN message that carries the original text as its payload.
    return if (!isNullOrBlank()) {
        var command: String
        var line: String
        val scanner = Scanner(StringReader(this@asStompMessage))
        scanner.useDelimiter("\n")
        var payload: String? = null

        command = scanner.next() // line 0
        val headerList: MutableList<StompHeader> = mutableListOf()
        // 1. Command
        // 2. Headers.
        // 3. User data. Should be separated from the headers by blank line.
        while (scanner.hasNext(PATTERN_HEADER)) {
            line = scanner.next()
            val matcher = PATTERN_HEADER.matcher(line)
            // hasNext already matched this token against the same pattern, so find succeeds here.
            matcher.find()
            val key: String? = matcher.group(1)
            val value: String? = matcher.group(2)
            if (key != null && value != null) {
                headerList.add(StompHeader(key, value))
            }
        }

        if (command != StompServerCommand.ERROR) {
            // After the last header token, the rest of its line ending and the blank line remain;
            // for ERROR frames they are not skipped and become the start of the payload.
            scanner.skip("\n\n") // line 2 and 3
        }

        // The body is read up to the NUL, so any newlines inside it are kept.
        scanner.useDelimiter(TERMINATE_MESSAGE_SYMBOL)

        // With no text left after the headers, the payload stays null.
        if (scanner.hasNext()) {
            payload = scanner.next()
        }

        StompMessage(command, headerList, payload)
    } else {
        StompMessage(StompClientCommand.UNKNOWN, null, this)
    }
}
