package com.valvivik.android.data.model.attribute

/**
 * One status or tag option while its column is being configured.
 */
data class AttributeConfigurationItem(
    val key: String,
    val title: String,
    val color: String,
    val isDefaultLabel: Boolean,
    val canBeDeleted: Boolean,
)
