package com.valvivik.android.ui.status_attribute.configuration

/**
 * Kept as one constant so every use of this dialog tag refers to the same string.
 */
private const val EDIT_DIALOG_TAG = "EDIT_DIALOG_TAG"
