/*
 * Chosen color, with colorChanged false until the first ColorChanged event.
 */
package com.valvivik.android.ui.dialogs

data class ChangeColorDialogFragmentState(
    val colorChanged: Boolean = false,
    val selectedColor: String? = null,
)
