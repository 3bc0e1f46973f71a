/*
 * Holds a cake organization's id, plus an optional display name and photo URL.
 */
package com.valvivik.android.data.model.workspace

data class CakeOrganization(val id: String, val name: String?, val photoUrl: String?)
