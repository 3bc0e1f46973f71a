/*
 * Color and name for the color-and-label dialog, both null until set.
 */
package com.valvivik.android.ui.dialogs

data class ChangeColorAndLabelDialogFragmentState(
    val color: String? = null,
    val name: String? = null,
)
