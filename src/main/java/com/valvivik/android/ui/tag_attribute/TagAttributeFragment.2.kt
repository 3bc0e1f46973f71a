package com.valvivik.android.ui.tag_attribute

/**
 * Marker value meaning the configuration screen finished without changes.
 */
const val TAG_ATTRIBUTE_CONFIG_NO_CHANGES: String = "CONFIG_NO_CHANGES"
