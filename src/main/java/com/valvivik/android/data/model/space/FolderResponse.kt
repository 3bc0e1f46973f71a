/*
 * Holds a folder's id, title, ranking string and owning space id.
 */
package com.valvivik.android.data.model.space

import com.google.gson.annotations.SerializedName

data class FolderResponse(
    val id: Long,
    val title: String,
    val ranking: String,
    @SerializedName("workspaceId") val spaceId: Long
)
