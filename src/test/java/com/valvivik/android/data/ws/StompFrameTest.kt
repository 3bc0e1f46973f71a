/*
 * Tests that asStompMessage splits a STOMP frame into command, header lines and body, and that
 * toStompFrame writes a StompMessage that reads back the same.
 */
package com.valvivik.android.data.ws

import com.valvivik.android.data.ws.stomp.StompClientCommand
import com.valvivik.android.data.ws.stomp.StompHeader
import com.valvivik.android.data.ws.stomp.StompMessage
import com.valvivik.android.data.ws.stomp.asStompMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The STOMP frames WebSocket reads and writes. */
class StompFrameTest {

    @Test
    fun aServerMessageGivesItsCommandHeadersAndBody() {
        // Command line, two header lines, a blank line, the body, then the NUL that ends the
        // frame.
        val frame = "MESSAGE\ndestination:/topic/boards/7\ncontent-type:application/json\n\n{\"eventType\":\"BOARD_DELETE\",\"boardId\":7}\n\u0000"
        val message = frame.asStompMessage()
        assertEquals("MESSAGE", message.stompCommand)
        assertEquals(listOf(StompHeader("destination", "/topic/boards/7"), StompHeader("content-type", "application/json")), message.stompHeaders)
        // The body keeps its trailing newline but loses the NUL terminator.
        assertEquals("{\"eventType\":\"BOARD_DELETE\",\"boardId\":7}\n", message.payload)
    }

    @Test
    fun aWrittenFrameReadsBackAndABlankOneIsUnknown() {
        val sent = StompMessage("SUBSCRIBE", listOf(StompHeader("id", "sub-1"), StompHeader("destination", "/topic/users/3")), null)
        // Round trip. A message sent with a null payload reads back with payload null.
        val read = sent.toStompFrame().asStompMessage()
        assertEquals("SUBSCRIBE", read.stompCommand)
        assertEquals(sent.stompHeaders, read.stompHeaders)
        assertNull(read.payload)

        // Text with no command gives UNKNOWN, and the whole text is kept as the payload.
        val blank = "\n".asStompMessage()
        assertEquals(StompClientCommand.UNKNOWN, blank.stompCommand)
        assertEquals("\n", blank.payload)
    }
}
