/*
 * Carries two required, non-null names: one for the entity and one for its child.
 */
package com.valvivik.android.data.model.board

data class BoardEntityNameUpdateRequest(
    val entityName: String,
    val childEntityName: String,
)
