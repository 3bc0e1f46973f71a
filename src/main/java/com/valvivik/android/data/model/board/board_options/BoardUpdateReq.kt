/*
 * Board fields sent to Gson for an update, where spaceId is written and read under the JSON name
 * workspaceId.
 */
package com.valvivik.android.data.model.board.board_options

import com.google.gson.annotations.SerializedName

data class BoardUpdateReq(
    val description:String?,
    val folderId:Long?,
    val ranking:String,
    val title:String,
    @SerializedName("workspaceId")
    val spaceId:Long
)
