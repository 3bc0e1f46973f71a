/*
 * Plain data class of four nullable user fields, with no serialization annotations.
 */
package com.valvivik.android.data.model.workspace

data class UserDetails(
    val name: String?,
    val photoUrl: String?,
    val consentRequired: Boolean?,
    val photoBackgroundColor: String?,
)
