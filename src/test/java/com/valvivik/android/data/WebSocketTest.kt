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
import org.robolectric.shadows.ShadowLooper

/**
 * Inherits a fresh server, Ann's session and the wired repositories from StandInTest.
 */
class WebSocketTest : StandInTest() {

    @Test
    fun anItemAnotherUserCreatesReachesTheOpenBoardAsItsEvent() = runBlocking<Unit> {
        val board = newBoard()
        val socket = WebSocket(eventParser, prefs)
        socket.subscribe(WSTopic.BOARD, board.id)
        // Waits until the server holds the subscription before Bob acts. An item created earlier
        // could be sent before anyone listens.
        assertTrue(eventually { server.isSubscribed("/topic/boards/${board.id}", ANN) })

        // Bob adds an item from his own device
        val body = """{"itemGroupId":${board.itemGroups.first().id},"title":"From Bob"}""".toRequestBody("application/json".toMediaType())
        // Sent straight to the server, not through the app, so Ann's board can learn of the item
        // only from the WebSocket event.
        val request = Request.Builder().url("${server.url}/workspaces/$spaceId/boards/${board.id}/items").post(body)
            .header("authorization", "Bearer ${server.tokensFor(BOB, "acme").first}").header("x-client-session-id", "bobs-phone").build()
        OkHttpClient().newCall(request).execute().close()

        // getBoard suspends, so it runs in runBlocking inside each check. eventually runs the main
        // looper between checks.
        assertTrue(eventually { runBlocking { boardSource.getBoard(spaceId, board.id) }?.items?.any { it.title == "From Bob" } == true })
        socket.disconnect()
    }

    @Test
    fun aDroppedConnectionIsResumedAfterADisconnectAndANewSubscribe() = runBlocking<Unit> {
        val board = newBoard()
        val topic = "/topic/boards/${board.id}"
        val socket = WebSocket(eventParser, prefs)
        socket.subscribe(WSTopic.BOARD, board.id)
        assertTrue(eventually { server.isSubscribed(topic, ANN) })
        socket.disconnect() // as on a workspace switch or logout
        // Confirms the server dropped the subscription before the same topic is subscribed again.
        assertTrue(eventually { !server.isSubscribed(topic, ANN) })
        socket.subscribe(WSTopic.BOARD, board.id)
        assertTrue(eventually { server.isSubscribed(topic, ANN) })

        server.hub.closeAll() // the server drops the connection; the app retries after 5 s
        // Bob keeps adding items until one reaches the board over the resumed connection
        fun arrived() = runBlocking { boardSource.getBoard(spaceId, board.id) }?.items?.any { it.title == "From Bob" } == true
        // Up to 15 rounds of about one second each, which spans the 5 s retry noted above. An item
        // is added only while none has arrived, so one created during the reconnect gap is
        // followed by later ones.
        repeat(15) {
            if (!arrived()) {
                bobAddsAnItem(board.id, board.itemGroups.first().id)
                Thread.sleep(1000)
                // Runs work posted to the main looper during the sleep before the next check.
                ShadowLooper.idleMainLooper()
            }
        }
        // Passes once any of Bob's items has reached the local board.
        assertTrue(arrived())
        socket.disconnect()
    }

    /**
     * The same request as in the first test: Bob's token and session id, posted to the board's
     * first group.
     */
    private fun bobAddsAnItem(boardId: Long, groupId: Long) {
        val body = """{"itemGroupId":$groupId,"title":"From Bob"}""".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url("${server.url}/workspaces/$spaceId/boards/$boardId/items").post(body)
            .header("authorization", "Bearer ${server.tokensFor(BOB, "acme").first}").header("x-client-session-id", "bobs-phone").build()
        OkHttpClient().newCall(request).execute().close()
    }
}
