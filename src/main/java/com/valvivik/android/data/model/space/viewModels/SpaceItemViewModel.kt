/*
 * Turns space navigation data into one immutable row model for a space's navigation list. The
 * primary constructor holds every field, and the secondary constructors fill it from other
 * sources. Two of them copy a SpaceNavigationItem and add space context: one also records the
 * parent folder id, the other an expanded flag. The third converts a BoardResponse into a board
 * row with otherSpaceItem set. Being a data class, a row is compared by value, and a change such
 * as toggling expanded means making a new instance.
 */
package com.valvivik.android.data.model.space.viewModels

import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.space.SpaceNavigationItem
import com.valvivik.android.data.model.space.SpaceNavigationItemKind
import com.valvivik.android.data.model.space.SpaceNavigationItemType

data class SpaceItemViewModel(
    val children: List<SpaceNavigationItem>?,
    val id: Long,
    val isFavorite: Boolean,
    val ranking: String,
    val title: String,
    val type: SpaceNavigationItemType,
    val spaceNavigationItemKind: SpaceNavigationItemKind?,
    val spaceId: Long,
    val spaceName: String? = null,
    val viewType: SpaceItemViewType,
    val folderId: Long? = null,
    val expanded: Boolean = false,
    val otherSpaceItem: Boolean = false
) {
    /**
     * Used when the row sits under a folder. Children are re-sorted by their ranking string,
     * lexicographically with null entries first, so "a10" comes before "a9". A call with only four
     * arguments resolves to the expanded-flag constructor instead, because that one supplies a
     * default for its fifth parameter.
     */
    constructor(
        spaceNavigationItem: SpaceNavigationItem,
        spaceId: Long,
        spaceName: String?,
        viewType: SpaceItemViewType,
        folderId: Long?
    ) : this(
        children = spaceNavigationItem.children?.sortedBy { it?.ranking },
        id = spaceNavigationItem.id,
        isFavorite = spaceNavigationItem.isFavorite,
        ranking = spaceNavigationItem.ranking,
        title = spaceNavigationItem.title,
        type = spaceNavigationItem.type,
        spaceNavigationItemKind = spaceNavigationItem.kind,
        spaceId = spaceId,
        spaceName = spaceName,
        viewType = viewType,
        folderId = folderId,
    )

    /**
     * Only BoardKind.PRIVATE maps to PRIVATE, and every other board kind becomes PUBLIC.
     * spaceName, folderId and children stay null, and expanded stays false.
     */
    constructor(
        boardResponse: BoardResponse
    ) : this(
        children = null,
        id = boardResponse.id,
        isFavorite = boardResponse.favorite,
        ranking = boardResponse.ranking,
        title = boardResponse.title,
        type = SpaceNavigationItemType.BOARD,
        spaceNavigationItemKind = if (boardResponse.kind == BoardKind.PRIVATE) SpaceNavigationItemKind.PRIVATE else SpaceNavigationItemKind.PUBLIC,
        spaceId = boardResponse.spaceId,
        viewType = SpaceItemViewType.BOARD,
        otherSpaceItem = true
    )

    /**
     * Copies the item and sorts its children the same way as the folder variant, but folderId
     * stays null and expanded is set instead.
     */
    constructor(
        spaceNavigationItem: SpaceNavigationItem,
        spaceId: Long,
        spaceName: String?,
        viewType: SpaceItemViewType,
        expanded: Boolean = false
    ) : this(
        children = spaceNavigationItem.children?.sortedBy { it?.ranking },
        id = spaceNavigationItem.id,
        isFavorite = spaceNavigationItem.isFavorite,
        ranking = spaceNavigationItem.ranking,
        title = spaceNavigationItem.title,
        type = spaceNavigationItem.type,
        spaceNavigationItemKind = spaceNavigationItem.kind,
        spaceId = spaceId,
        spaceName = spaceName,
        viewType = viewType,
        expanded = expanded,
    )


}
