/*
 * Bundles four facet values, each typed Any, so the class enforces no shape on them.
 */
package com.valvivik.android.data.model.item_activity_log

data class ActivityFilteringFacets(
    val itemGroupIds: Any,
    val itemAttributeKeys: Any,
    val userIds: Any,
    val eventTypes: Any
)
