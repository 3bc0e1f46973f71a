/*
 * Holds one breadcrumb's label and its place in the trail.
 */
package com.valvivik.android.utils.breadcrumbs

data class BreadCrumb(
    val position: Int,
    val name: String?,
)
