/*
 * Request body carrying a workspace slug, which Gson writes under the JSON key organizationSlug
 * rather than the property name.
 */
package com.valvivik.android.data.model.workspace

import com.google.gson.annotations.SerializedName

data class GetAuthUserExchangeTokenForWorkspaceSlugRequest(
    @SerializedName("organizationSlug")
    val workspaceSlug: String,
)
