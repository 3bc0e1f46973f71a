package com.valvivik.android.data.model.home

import com.google.gson.annotations.SerializedName
import com.valvivik.android.data.model.board.BoardKind
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A board as listed among the favourite or recent boards, with the space it is in; the JSON keeps
 * the older names "workspaceId" and "workspaceName" for the space.
 */
@Serializable
data class Board(
    val boardId: Long,
    val boardName: String,
    val boardKind: BoardKind,
    @SerializedName("workspaceId")
    @SerialName("workspaceId")
    val spaceId: Long,
    @SerializedName("workspaceName")
    @SerialName("workspaceName")
    val spaceName: String?,
)
