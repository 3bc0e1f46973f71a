/*
 * Holds the dialog's pending theme choice as a string StateFlow and, on save, writes it to
 * preferences and applies the matching AppCompat night mode.
 */
package com.valvivik.android.ui.dialogs

import androidx.appcompat.app.AppCompatDelegate
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UpdateThemeDialogViewModel @Inject constructor(
    private val preferences: Preferences
): BaseViewModel() {

    /**
     * The state starts as automatic rather than the stored preference, so the dialog opens with
     * automatic selected.
     */
    private val _stateFlow = MutableStateFlow("AUTOMATIC_THEME")
    val stateFlow: StateFlow<String> = _stateFlow.asStateFlow()
    
    fun selectionChanged(theme: String) {
        _stateFlow.value = theme
    }

    fun saveChanges() {
        preferences.themeApplied = _stateFlow.value
        // Any other value, such as "DARK_THEME", maps to MODE_NIGHT_YES.
        val theme = when (_stateFlow.value) {
            "LIGHT_THEME" -> AppCompatDelegate.MODE_NIGHT_NO
            "AUTOMATIC_THEME" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            else -> AppCompatDelegate.MODE_NIGHT_YES
        }
        AppCompatDelegate.setDefaultNightMode(theme)
    }

}
