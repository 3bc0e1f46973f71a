package com.valvivik.android.data

import com.valvivik.android.data.ws.events.ws_events.WSTopic
import com.valvivik.android.data.ws.stomp.WebSocket
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test

class WebSocketTest : StandInTest() {

    @Test
    fun anItemAnotherUserCreatesReachesTheOpenBoardAsItsEvent() = runBlocking<Unit> {
        val board = newBoard()
        val socket = WebSocket(eventParser, prefs)
        socket.subscribe(WSTopic.BOARD, board.id)
        assertTrue(eventually { server.isSubscribed("/topic/boards/${board.id}", ANN) })

        // Bob adds an item from his own device
        val body = """{"itemGroupId":${board.itemGroups.first().id},"title":"From Bob"}""".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url("${server.url}/workspaces/$spaceId/boards/${board.id}/items").post(body)
            .header("authorization", "Bearer ${server.tokensFor(BOB, "acme").first}").header("x-client-session-id", "bobs-phone").build()
        OkHttpClient().newCall(request).execute().close()

        assertTrue(eventually { runBlocking { boardSource.getBoard(spaceId, board.id) }?.items?.any { it.title == "From Bob" } == true })
        socket.disconnect()
    }
}
