/*
 * Holds what one organization row shows, plus whether it is selected.
 */
package com.valvivik.android.ui.adapter

data class OrganizationInfoVM(
    val id: Int,
    val name: String,
    val slug: String,
    val selected: Boolean = false,
)
