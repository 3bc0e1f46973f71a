/*
 * Keeps one STOMP-over-WebSocket connection open through OkHttp and tracks topic subscriptions in
 * a map from topic path to subscription id. When the socket is not connected, subscribe stores the
 * topic, opens the socket and flags a resubscribe. Opening the socket sends a STOMP CONNECT with
 * the bearer token, and the CONNECTED reply clears the retry state and resends SUBSCRIBE for each
 * stored path. Incoming MESSAGE frames go to the event parser, except echoes from this client's
 * own session whose event type is not always-handle. Closes and failures schedule retries 5
 * seconds apart, up to 30; close code 4000 from disconnect suppresses them, and onResume resets
 * the count.
 */
package com.valvivik.android.data.ws.stomp

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvivik.android.BuildConfig
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.ws.events.ws_events.WSTopic
import com.valvivik.android.data.ws.events.ws_events.isAlwaysHandleEvent
import com.valvivik.android.data.ws.parser.EventParser
import com.valvivik.android.di.ServerSetting
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocketListener
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

@Singleton
class WebSocket @Inject constructor(
    private val eventParser: EventParser,
    private val preferences: Preferences
) : WebSocketListener(), WebSocketInterface, DefaultLifecycleObserver {

    /**
     * Null between a close or failure and the next connect, so the sends made through ?. are
     * dropped while disconnected.
     */
    private var currentWebSocket: okhttp3.WebSocket? = null

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private var reconnectingJob: Job? = null
    /**
     * Counts scheduled retries and is reset to 0 on CONNECTED, in onResume and in disconnect.
     */
    private var connectionAttempts = 0
    /**
     * Set when topics are queued while offline or a retry is launched, and consumed on CONNECTED
     * to resend every stored subscription.
     */
    private var isReconnectingToTopics = false
    private var isConnected = false
    /**
     * True from the newWebSocket call until CONNECTED or a close or failure, which keeps
     * subscribeToTopic from opening a second socket while one is pending.
     */
    private var isConnectingInProgress = false
    /**
     * Keys are topic paths (topic plus optional id) and values are STOMP subscription ids;
     * isSubscribedToTopic recreates the map if it is null.
     */
    private var topicsHashMap: HashMap<String, String>? = HashMap()

    // The client pings the server every 20 seconds to keep the connection alive
    private val okHttp: OkHttpClient by lazy {
        OkHttpClient.Builder().pingInterval(20000, TimeUnit.MILLISECONDS).build()
    }

    // ------------------------------------------- CONNECTION ----------------------------
    private fun connectToWebSocket() {
        val devWebsocketConnectUrl = preferences.debugCustomBaseUrl
        val productionUrl = BuildConfig.WEBSOCKET_URL
        // The listener is this object, so every socket callback below comes from this call.
        currentWebSocket = okHttp.newWebSocket(
            request = Request.Builder()
                .url(ServerSetting.websocketUrl(productionUrl))
                .build(), listener = this
        )
        // Callbacks arrive asynchronously, so the flag marks the attempt as pending until
        // onMessage or a close or failure clears it.
        isConnectingInProgress = true
    }

    override fun onOpen(webSocket: okhttp3.WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        // The transport is up, so a pending delayed retry would only open a duplicate socket.
        reconnectingJob?.cancel()
        initStompConnection()
    }

    private fun initStompConnection() {
        // The stored access token goes in as a bearer Authorization header, and accept-version
        // offers STOMP 1.1 and 1.2.
        val headers = arrayListOf<StompHeader>(
            StompHeader("Authorization", "Bearer ${preferences.accessToken}"),
            StompHeader("accept-version", "1.1,1.2"),
        )
        wsSendConnectMessage(headers)
    }

    override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
        super.onMessage(webSocket, text)
        val parsedMessage = text.asStompMessage()
        // Only CONNECTED, MESSAGE and ERROR frames are acted on; other commands are ignored.
        when (parsedMessage.stompCommand) {
            "CONNECTED" -> {
                isConnected = true
                isConnectingInProgress = false
                reconnectingJob?.cancel()
                connectionAttempts = 0
                if (isReconnectingToTopics) {
                    resubscribeToTopics()
                    isReconnectingToTopics = false
                }
            }

            "MESSAGE" -> {
                parsedMessage.payload?.let {
                    // Bell-count frames are recognised by their destination header and get the raw
                    // payload, with no session check.
                    if (isNotificationCountMessage(parsedMessage)) {
                        eventParser.wsUpdateBellNotificationCount(parsedMessage.payload)
                    } else {
                        val clientSessionId = getClientSessionId(it)
                        val eventType = getEventType(it)
                        // An event whose clientSessionId equals this device's sessionId is this
                        // client's own echo and is skipped unless its type is always-handle; a
                        // missing key becomes the string "null" and so passes.
                        if (clientSessionId != preferences.sessionId || eventType.isAlwaysHandleEvent()) {
                            eventParser.parseAndProcessEvent(it)
                        }
                    }


                }
            }

            "ERROR" -> {
                // Only the flag changes here; a retry is scheduled only if the server then closes
                // the socket.
                isConnected = false
            }
        }
    }

    private fun isNotificationCountMessage(parsedMessage: StompMessage): Boolean {
        return parsedMessage.stompHeaders?.find {
            it.key == "destination"
        }?.value == WSTopic.NOTIFICATION_BELL_COUNT.topic
    }

    // ----------------------------------------- TOPICS ----------------------------------------
    private fun subscribeToTopic(topic: String, id: Long = -1L) {
        // For example, topic "/t/board" with id 42 gives "/t/board42", and the default id -1
        // leaves "/t/board".
        val topicPath = getTopicPath(id, topic)
        if (isConnected) {
            if (!isSubscribedToTopic(topicPath)) {
                // Subscribing to a new path first drops every stored path with the same topic
                // prefix, so moving from "/t/board42" to "/t/board43" unsubscribes the old id.
                unsubscribeFromAllTheSameTopics(topic)
                val subscriptionId = generateSubscriptionId()
                topicsHashMap?.put(topicPath, subscriptionId)
                wsSendSubscribeMessage(subscriptionId, topicPath)
            }
        } else {
            // While offline, nothing is sent and the path only gets a fresh id; its SUBSCRIBE
            // frame goes out from resubscribeToTopics after CONNECTED.
            if (!isConnectingInProgress) connectToWebSocket()
            if (!isSubscribedToTopic(topicPath)) {
                topicsHashMap?.put(topicPath, generateSubscriptionId())
            }
            isReconnectingToTopics = true
        }
    }

    private fun unsubscribeFromAllTheSameTopics(topic: String) {
        // filter returns a new map, so removing entries from topicsHashMap inside forEach does not
        // change the collection being iterated.
        topicsHashMap?.filter { it.key.startsWith(topic) }?.forEach {
            wsSendUnsubscribeMessage(it.value)
            topicsHashMap?.remove(it.key)
        }
    }

    private fun unsubscribeFromTopic(topic: String, id: Long = -1L) {
        val topicPath = getTopicPath(id, topic)
        // A path that was never subscribed returns here without sending anything.
        val subscriptionId = topicsHashMap?.get(topicPath) ?: return
        topicsHashMap?.remove(topicPath)
        wsSendUnsubscribeMessage(subscriptionId)
    }

    private fun getClientSessionId(jsonString: String): String {
        val jsonElement = Json.parseToJsonElement(jsonString) as JsonObject
        return jsonElement["clientSessionId"]?.jsonPrimitive?.content.toString()
    }

    private fun getEventType(jsonString: String): String {
        val jsonElement = Json.parseToJsonElement(jsonString) as JsonObject
        return jsonElement["eventType"]?.jsonPrimitive?.content.toString()
    }

    private fun getTopicPath(boardId: Long, topic: String): String {
        // A value of -1 means no id, so the topic is used as is.
        return if (boardId != -1L) topic + boardId else topic
    }

    private fun generateSubscriptionId(): String {
        return UUID.randomUUID().toString()
    }

    private fun isSubscribedToTopic(topic: String): Boolean {
        if (topicsHashMap == null) {
            topicsHashMap = HashMap()
            return false
        }
        return topicsHashMap?.containsKey(topic) ?: false
    }

    private fun tryToReconnect() {
        // After 30 scheduled attempts any pending job is cancelled, and no more attempts run until
        // onResume or disconnect resets the counter.
        if (connectionAttempts < 30) {
            if (!isConnected) {
                reconnectingJob?.cancel()
                // The job checks isConnected again after the 5-second delay, so a connection made
                // in the meantime is not duplicated.
                reconnectingJob = coroutineScope.launch {
                    delay(5000)
                    if (!isConnected) {
                        isReconnectingToTopics = true
                        connectToWebSocket()
                    }
                }
                // The counter goes up when an attempt is scheduled, not when it runs.
                connectionAttempts++
            }
        } else {
            reconnectingJob?.cancel()
        }
    }

    private fun resubscribeToTopics() {
        // The stored subscription ids are reused, so unsubscribe still finds the ids that were
        // sent again.
        topicsHashMap?.forEach {
            wsSendSubscribeMessage(subscriptionId = it.value, topicPath = it.key)
        }
    }

    // ----------------------------- ON CLOSE/FAIL/ACTIVITY-RESUME ----------------------------
    override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        isConnected = false
        isConnectingInProgress = false
        currentWebSocket = null
        // 4000 is the code that disconnect closes with, so an intentional close does not
        // reconnect.
        if (code != 4000) {
            tryToReconnect()
        }
    }

    override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        isConnected = false
        isConnectingInProgress = false
        currentWebSocket = null
        // Reconnects both here and in onClosed; a later attempt replaces any pending one.
        if (code != 4000) {
            tryToReconnect()
        }
    }

    override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        isConnected = false
        isConnectingInProgress = false
        webSocket.cancel()
        currentWebSocket = null
        tryToReconnect()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        // A resume reconnects only when topics are waiting and no connection is open or pending,
        // and resetting the counter allows another 30 attempts.
        if (shouldReconnect()) {
            connectionAttempts = 0
            tryToReconnect()
        }
    }

    private fun shouldReconnect(): Boolean {
        return !isConnected && !isConnectingInProgress
                && topicsHashMap != null && topicsHashMap?.isNotEmpty() == true
    }

    // ---------------------------------- SEND MESSAGE --------------------------------
    private fun wsSendConnectMessage(headers: ArrayList<StompHeader>) {
        val connectMessage = StompMessage(
            "CONNECT", headers, null).toStompFrame()
        currentWebSocket?.send(connectMessage)
    }

    private fun wsSendSubscribeMessage(subscriptionId: String, topicPath: String) {
        val stompMessage = StompMessage(
                "SUBSCRIBE",
                listOf(
                    StompHeader(key = "id", value = subscriptionId),
                    StompHeader(key = "destination", value = topicPath),
                    StompHeader(key = "ack", value = "auto")
                ),
                null
            ).toStompFrame()
        currentWebSocket?.send(stompMessage)
    }

    private fun wsSendUnsubscribeMessage(subscriptionId: String) {
        val stompMessage = StompMessage(
                "UNSUBSCRIBE",
                listOf(StompHeader(key = "id", value = subscriptionId)),
                null).toStompFrame()
        currentWebSocket?.send(stompMessage)
    }

    override fun subscribe(topic: WSTopic, id: Long) {
        subscribeToTopic(topic.topic, id)
    }

    override fun unsubscribe(topic: WSTopic, id: Long) {
        unsubscribeFromTopic(topic.topic, id)
    }

    override fun disconnect() {
        // Cancelling the scope's children stops pending attempts while the scope stays usable for
        // later reconnects on this instance.
        coroutineScope.coroutineContext.cancelChildren()
        // Clearing the map first leaves nothing to resubscribe, and close code 4000 stops the
        // close callbacks from scheduling a retry.
        topicsHashMap?.clear()
        currentWebSocket?.close(4000, "Intentional closing.")
        currentWebSocket?.cancel()
        reconnectingJob?.cancel()
        isConnected = false
        isConnectingInProgress = false
        isReconnectingToTopics = false
        connectionAttempts = 0
    }
}
