/*
 * Input events for the text-input view model; TextEntered carries the new text.
 */
package com.valvivik.android.ui.task

sealed class CreateWithTextInputDialogFragmentEvent {
    data class TextEntered(val text: String) : CreateWithTextInputDialogFragmentEvent()
}
