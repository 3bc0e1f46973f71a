/*
 * Events the color picker dialog sends; ColorChanged carries the chosen color.
 */
package com.valvivik.android.ui.dialogs

sealed class ChangeColorDialogFragmentEvent {
    data class ColorChanged(val color: String) : ChangeColorDialogFragmentEvent()
}
