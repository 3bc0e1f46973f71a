/*
 * Groups workspace listings with cake organization listings and user details, where the latter two
 * may be null.
 */
package com.valvivik.android.data.model.workspace

data class WorkspacesAndCakeOrganizationsResp(
    val workspaces: List<WorkspaceListing>,
    val cakeOrganizations: List<CakeOrganizationListing>?,
    val userDetails: UserDetails?
)
