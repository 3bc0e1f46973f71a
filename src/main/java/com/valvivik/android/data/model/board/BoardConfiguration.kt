/*
 * Serializable board settings whose item defaults and attribute list may both be null.
 */
package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

@Serializable
data class BoardConfiguration(
    val itemDefaultValues: ItemDefaultValues?,
    val attributes: List<BoardConfigurationAttribute>?,
)
