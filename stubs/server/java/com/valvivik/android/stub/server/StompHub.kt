// Stand-in for the app's backend server: its STOMP websocket, as data/ws/stomp speaks it. A client
// sends CONNECT (with its bearer token), SUBSCRIBE/UNSUBSCRIBE frames; the server answers
// CONNECTED and sends each event as a MESSAGE frame to the subscriptions on its destination.
package com.valvivik.android.stub.server

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

internal class StompHub(private val userOfToken: (String) -> User?) {

    private class Connection(val socket: WebSocket) {
        @Volatile var user: User? = null
        val subscriptions = java.util.concurrent.ConcurrentHashMap<String, String>() // id -> destination
    }

    private val connections = CopyOnWriteArrayList<Connection>()

    /** The listener MockWebServer hands the upgraded socket to. */
    fun listener(): WebSocketListener = object : WebSocketListener() {
        private var connection: Connection? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            connection = Connection(webSocket).also { connections += it }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val conn = connection ?: return
            val frame = parseFrame(text)
            when (frame.command) {
                "CONNECT", "STOMP" -> {
                    val user = frame.headers.entries.firstOrNull { it.key.equals("Authorization", true) }
                        ?.value?.removePrefix("Bearer ")?.let(userOfToken)
                    if (user == null) {
                        webSocket.send(frame("ERROR", mapOf("message" to "Unauthorized"), "Unauthorized"))
                        webSocket.close(1008, "Unauthorized")
                    } else {
                        conn.user = user
                        webSocket.send(frame("CONNECTED", mapOf("version" to "1.2", "heart-beat" to "0,0"), null))
                    }
                }
                "SUBSCRIBE" -> frame.headers["id"]?.let { id -> frame.headers["destination"]?.let { conn.subscriptions[id] = it } }
                "UNSUBSCRIBE" -> frame.headers["id"]?.let { conn.subscriptions.remove(it) }
                "DISCONNECT" -> webSocket.close(1000, null)
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { connection?.let { connections -= it } }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, null) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { connection?.let { connections -= it } }
    }

    /**
     * Sends [payload] to every subscription on [destination] held by a connection whose user [to]
     * accepts (the user queues and the topics a user may not read are filtered this way).
     */
    fun send(destination: String, payload: String, to: (User) -> Boolean = { true }) {
        for (conn in connections) {
            val user = conn.user ?: continue
            if (!to(user)) continue
            conn.subscriptions.filterValues { it == destination }.keys.forEach { subId ->
                conn.socket.send(
                    frame(
                        "MESSAGE",
                        mapOf(
                            "destination" to destination,
                            "subscription" to subId,
                            "message-id" to UUID.randomUUID().toString(),
                            "content-type" to "application/json",
                        ),
                        payload,
                    ),
                )
            }
        }
    }

    /** Whether a connection of [user] holds a subscription on [destination] (for a test's waiting). */
    fun isSubscribed(destination: String, user: (User) -> Boolean = { true }) =
        connections.any { c -> c.user?.let(user) == true && c.subscriptions.containsValue(destination) }

    fun closeAll() = connections.forEach { it.socket.close(1001, "Server stopping") }

    private class Frame(val command: String, val headers: Map<String, String>, val body: String)

    private fun parseFrame(text: String): Frame {
        val head = text.substringBefore("\n\n")
        val lines = head.lines().dropWhile { it.isBlank() }
        /**
         * Values are kept as sent, not unescaped as STOMP 1.2 requires, and a repeated header
         * keeps its last value, where STOMP 1.2 takes the first.
         */
        val headers = lines.drop(1).filter { ':' in it }.associate { it.substringBefore(':') to it.substringAfter(':') }
        return Frame(lines.firstOrNull().orEmpty().trim(), headers, text.substringAfter("\n\n", "").substringBefore('\u0000'))
    }

    private fun frame(command: String, headers: Map<String, String>, body: String?) = buildString {
        append(command).append('\n')
        // Header values are written without the escaping STOMP 1.2 requires for newline, colon and
        // backslash.
        headers.forEach { (k, v) -> append(k).append(':').append(v).append('\n') }
        append('\n')
        body?.let { append(it) }
        append('\u0000')
    }
}
