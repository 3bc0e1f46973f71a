/*
 * Response holding a page of activities, optional filtering facets and peek activities.
 */
package com.valvivik.android.data.model.item_activity_log

data class ActivitiesResp(
    val activities: ExtendedPagedModelActivity,
    val filteringFacets: ActivityFilteringFacets?,
    val peekActivities: List<Any?>,
)
