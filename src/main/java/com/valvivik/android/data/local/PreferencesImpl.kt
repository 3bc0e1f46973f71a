/*
 * Keeps login tokens, workspace selection, session and UI settings in one private
 * SharedPreferences file, exposing most of them as properties delegated to StringPreference,
 * LongPreference or FloatPreference over a shared lazy handle. The file is only opened the first
 * time a value is read or written. Construction guarantees a session id by generating a random
 * UUID when the stored one is null or empty. The system timezone id is stored under a key built
 * from the current refresh token's "sub" claim, so which value is read depends on the token stored
 * at call time.
 */
package com.valvivik.android.data.local

import android.content.Context
import android.content.SharedPreferences
import com.valvivik.android.utils.JWTUtils
import java.util.UUID

class PreferencesImpl(context: Context) : Preferences {

    companion object {
        private const val VALVIVIK_PREF = "VALVIVIK_PREF"

        private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
        private const val KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN"
        private const val KEY_TIME_OFFSET = "KEY_TIME_OFFSET"
        private const val KEY_ORGANIZATION = "KEY_ORGANIZATION"
        private const val KEY_ORGANIZATION_ID = "KEY_ORGANIZATION_ID"
        private const val KEY_SESSION_ID = "KEY_SESSION_ID"
        private const val KEY_TABLE_ZOOM = "KEY_TABLE_ZOOM"
        private const val KEY_SYSTEM_TIMEZONE_ID = "KEY_SYSTEM_TIMEZONE_ID"
        private const val KEY_DEBUG_CUSTOM_BASE_URL = "KEY_DEBUG_CUSTOM_BASE_URL"
        private const val KEY_FIREBASE_TOKEN = "KEY_FIREBASE_TOKEN"
        private const val KEY_INSTALLATION_ID = "KEY_INSTALLATION_ID"
        private const val KEY_THEME_APPLIED = "KEY_THEME_APPLIED"
    }

    /**
     * Each delegate gets this Lazy rather than its value, so creating them does not open the file.
     */
    private var preferences: Lazy<SharedPreferences> = lazy {
        context.applicationContext
            .getSharedPreferences(VALVIVIK_PREF, Context.MODE_PRIVATE)
    }

    override var accessToken: String? by StringPreference(preferences, KEY_ACCESS_TOKEN)

    override var refreshToken: String? by StringPreference(preferences, KEY_REFRESH_TOKEN)

    /**
     * Reads as 0L until something stores an offset.
     */
    override var timeOffset: Long by LongPreference(preferences, KEY_TIME_OFFSET, 0L)

    override var workspaceSlug: String? by StringPreference(preferences, KEY_ORGANIZATION)

    override var workspaceId: Long by LongPreference(preferences, KEY_ORGANIZATION_ID, 0L)

    override var sessionId: String? by StringPreference(preferences, KEY_SESSION_ID)

    override var tableZoom: Float by FloatPreference(preferences, KEY_TABLE_ZOOM)

    override fun getSystemTimezoneId(): String? {
        return preferences.value.getString(getSystemTimezoneKey(), null)
    }

    /**
     * apply() writes in the background; a read right after still sees the new value through the
     * same SharedPreferences.
     */
    override fun setSystemTimezoneId(string: String?) {
        val editor = preferences.value.edit()
        editor.putString(getSystemTimezoneKey(), string)
        editor.apply()
    }

    override var debugCustomBaseUrl: String? by StringPreference(preferences, KEY_DEBUG_CUSTOM_BASE_URL, null)

    override var firebaseToken: String? by StringPreference(preferences, KEY_FIREBASE_TOKEN)

    override var installationId: String? by StringPreference(preferences, KEY_INSTALLATION_ID)

    override var themeApplied: String? by StringPreference(preferences, KEY_THEME_APPLIED)

    /**
     * The init block must stay below the delegated properties, because initializers run in
     * declaration order and sessionId's delegate has to exist before it is read here.
     */
    init {
        val sessionId = sessionId
        if (sessionId.isNullOrEmpty()) {
            this.sessionId = UUID.randomUUID().toString()
        }
    }

    // Key is scoped per user via the "sub" claim of the refresh token
    private fun getSystemTimezoneKey(): String {
        // With no refresh token, or no decoded sub, the key becomes "KEY_SYSTEM_TIMEZONE_ID-null",
        // shared by every such case.
        return KEY_SYSTEM_TIMEZONE_ID + "-" + refreshToken?.let { JWTUtils.decode(it)?.sub }
    }
}
