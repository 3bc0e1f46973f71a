package com.valvivik.android.data.model.home.viewModels

import com.valvivik.android.data.model.board.BoardKind

/**
 * One row of the favourite or recent boards list.
 */
data class BoardListViewModel(
    val boardId: Long,
    val boardName: String,
    val spaceId: Long,
    val spaceName: String?,
    val boardKind: BoardKind,
    val isFavorite: Boolean,
) {
    /**
     * A row for a board opened from the spaces list; pinnedDate is not kept.
     */
    constructor(
        id: Long,
        title: String,
        @Suppress("UNUSED_PARAMETER") pinnedDate: Long,
        spaceId: Long,
        spaceName: String?,
        favorite: Boolean,
        kind: BoardKind,
    ) : this(
        boardId = id,
        boardName = title,
        spaceId = spaceId,
        spaceName = spaceName,
        boardKind = kind,
        isFavorite = favorite,
    )
}
