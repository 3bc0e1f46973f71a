/*
 * Pairs the workspace list with a cake organization list that may be null.
 */
package com.valvivik.android.data.model.workspace

data class AuthUserWorkspacesAndCakeOrganizationsResp(val workspaces: List<Workspace>, val cakeOrganizations: List<CakeOrganization>?)
