package com.valvivik.android.di

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The one setting that points the app at another server: the system property "valvivik.server",
 * e.g. "http://127.0.0.1:41234" (the backend stand-in of the start and the tests sets it). Unset,
 * every URL stays the one the app builds.
 */
object ServerSetting {
    const val PROPERTY = "valvivik.server"

    private val server: HttpUrl?
        get() = System.getProperty(PROPERTY)?.toHttpUrlOrNull()

    /** The API base URL. */
    fun baseUrl(default: String): String = server?.toString() ?: default

    /** The host of a workspace's API: the server's own host when set (it tells workspaces apart by the token). */
    fun workspaceHost(default: String): String = server?.host ?: default

    /** The STOMP websocket URL. */
    fun websocketUrl(default: String): String =
        server?.let { it.toString().trimEnd('/').replaceFirst("http", "ws") + "/websocket/websocket" } ?: default
}
