/*
 * Exchange request whose workspaceSlug travels under the Gson key organizationSlug; the time zone
 * and registration data default to null.
 */
package com.valvivik.android.data.model.exchange

import com.google.gson.annotations.SerializedName

data class ExchangeReq(
    val exchangeToken: String,
    @SerializedName("organizationSlug")
    val workspaceSlug: String,
    val timeZone: String? = null,
    val registrationData: RegistrationData? = null,
)
