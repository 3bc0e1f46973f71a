/*
 * Sets the app-wide night mode from stored preferences at startup and gives WorkManager the Hilt
 * worker factory, so workers can receive injected dependencies. Hilt fills the injected fields
 * during super.onCreate(), so the theme setup has to run after it.
 */
package com.valvivik.android.application

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration

import com.valvivik.android.data.local.Preferences

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

@HiltAndroidApp
class Valvivik : Hilt_Valvivik(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        setDayNightMode()
    }

  @Inject
  lateinit var preferences: Preferences
  @Inject
  lateinit var workerFactory: HiltWorkerFactory

  private fun setDayNightMode() {
    // The system-following theme is saved as the default only when neither a theme nor an
    // installation id is stored yet.
    if (preferences.themeApplied == null && preferences.installationId == null) {
      preferences.themeApplied = "AUTOMATIC_THEME"
    }

    // Unknown or missing theme values fall back to dark mode
    AppCompatDelegate.setDefaultNightMode(
      when (preferences.themeApplied) {
        "AUTOMATIC_THEME" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        "LIGHT_THEME" -> AppCompatDelegate.MODE_NIGHT_NO
        "DARK_THEME" -> AppCompatDelegate.MODE_NIGHT_YES
        else -> AppCompatDelegate.MODE_NIGHT_YES
      }
    )
  }

  override fun getWorkManagerConfiguration(): Configuration =
    Configuration.Builder().setWorkerFactory(workerFactory).build()
}
