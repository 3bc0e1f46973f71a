/*
 * Carries one registration request; user, consents and cakeOrganizationId are nullable, the rest
 * required.
 */
package com.valvivik.android.data.model.register

data class RegisterReq(
    val user: RegisterUserPasswordLess?,
    val organization: Organization,
    val timeZone: String,
    val languageTag: String,
    val consent: List<Consent>?,
    val cakeOrganizationId: String?
)
