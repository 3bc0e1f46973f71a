/*
 * Describes one space with its settings and navigation tree, read from JSON by Gson, where the
 * keys defaultWorkspace and workspaceNavigationItems fill defaultSpace and spaceNavigationItems.
 */
package com.valvivik.android.data.model.space

import com.google.gson.annotations.SerializedName
import com.valvivik.android.data.model.icon.IconUrl

data class SpaceExtended(
    val color: String?,
    @SerializedName("defaultWorkspace")
    val defaultSpace: Boolean,
    val description: String?,
    val iconUrls: IconUrl?,
    val id: Long,
    val initial: Boolean,
    val kind: SpaceKind,
    val organizationId: Long,
    val owner: Boolean,
    val title: String,
    @SerializedName("workspaceNavigationItems")
    val spaceNavigationItems: List<SpaceNavigationItem>,
)
