/*
 * Runs the application's onCreate again and again against different stored preferences, then
 * checks the default night mode it sets and the theme it leaves stored. Each case is a pair of
 * inputs, the stored theme and the installation id, mapped to the expected mode and the expected
 * stored theme.
 */
package com.valvivik.android

import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.valvivik.android.application.Valvivik
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Valvivik.onCreate chooses the night mode from the stored theme (setDayNightMode). */
@RunWith(RobolectricTestRunner::class)
class ThemeModeTest {

    @Test
    fun storedThemeChoosesTheNightMode() {
        val app = ApplicationProvider.getApplicationContext<Valvivik>()
        // stored theme, installation id -> night mode, theme stored after the start
        val cases = listOf<Pair<Pair<String?, String?>, Pair<Int, String?>>>(
            Pair(null, null) to (AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM to "AUTOMATIC_THEME"),
            Pair("AUTOMATIC_THEME", "id-1") to (AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM to "AUTOMATIC_THEME"),
            Pair("LIGHT_THEME", "id-1") to (AppCompatDelegate.MODE_NIGHT_NO to "LIGHT_THEME"),
            Pair("DARK_THEME", "id-1") to (AppCompatDelegate.MODE_NIGHT_YES to "DARK_THEME"),
            Pair(null, "id-1") to (AppCompatDelegate.MODE_NIGHT_YES to null),
        )
        // With no stored theme and no installation id, onCreate follows the system and stores
        // AUTOMATIC_THEME. With no stored theme but installation id "id-1", it chooses
        // MODE_NIGHT_YES and stores nothing.
        for ((stored, expected) in cases) {
            app.preferences.themeApplied = stored.first
            app.preferences.installationId = stored.second
            // Resetting to unspecified before each case stops a mode left by the previous case
            // from passing this case's check.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
            app.onCreate()
            // The stored pair is the assertion message, so a failure names the input that broke.
            assertEquals("$stored", expected.first, AppCompatDelegate.getDefaultNightMode())
            assertEquals("$stored", expected.second, app.preferences.themeApplied)
        }
    }
}
