package com.valvivik.android.ui.tag_attribute.configuration

/**
 * This tag marks the edit dialog in the fragment manager, so an existing instance can be found
 * again by the same string.
 */
private const val EDIT_DIALOG_TAG = "EDIT_DIALOG_TAG"
