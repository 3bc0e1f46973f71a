/*
 * Lists a cake organization by id, with an optional name and optional permission strings.
 */
package com.valvivik.android.data.model.workspace

data class CakeOrganizationListing(val id: String, val name: String?, val permissions: List<String>?)
