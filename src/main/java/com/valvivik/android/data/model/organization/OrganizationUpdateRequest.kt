/*
 * Carries a new organization name plus a flag that suppresses email notifications.
 */
package com.valvivik.android.data.model.organization

data class OrganizationUpdateRequest(
    val name: String,
    val preventEmailNotification: Boolean
)
