/*
 * Settings kept across launches: the Firebase token, workspace selection, a custom base URL, auth
 * and session tokens, theme, table zoom, time offset and a timezone id.
 */
package com.valvivik.android.data.local

interface Preferences {
    var firebaseToken: String?
    var workspaceId: Long
    var workspaceSlug: String?
    var debugCustomBaseUrl: String?

    var accessToken: String?
    var refreshToken: String?
    var installationId: String?
    var sessionId: String?

    var themeApplied: String?
    var tableZoom: Float

    var timeOffset: Long
    fun getSystemTimezoneId(): String?
    fun setSystemTimezoneId(string: String?)
}
