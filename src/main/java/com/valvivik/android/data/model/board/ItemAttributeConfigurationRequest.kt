/*
 * Request for an attribute's configuration; hidden stays false and width null unless set.
 */
package com.valvivik.android.data.model.board

data class ItemAttributeConfigurationRequest(
    val configuration: ConfigurationX?,
    val name: String,
    val type: String,
    val id: Long,
    val key: String,
    val hidden: Boolean = false,
    val width: String? = null
)
