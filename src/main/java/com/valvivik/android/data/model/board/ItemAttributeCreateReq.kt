/*
 * Data for creating an attribute: configuration, name and type, plus CreateParams.
 */
package com.valvivik.android.data.model.board

data class ItemAttributeCreateReq(
    val configuration: ConfigurationX?,
    val name: String,
    val type: String,
    val createParams: CreateParams
)
