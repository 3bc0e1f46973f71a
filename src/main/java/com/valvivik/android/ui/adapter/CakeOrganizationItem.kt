/*
 * Holds one organization for a picker row; selected and canCreateWorkspace are mutable.
 */
package com.valvivik.android.ui.adapter

data class CakeOrganizationItem(
    val organizationId: String,
    val organizationName: String?,
    var selected: Boolean = false,
    var canCreateWorkspace: Boolean
)
