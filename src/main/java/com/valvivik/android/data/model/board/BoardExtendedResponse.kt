package com.valvivik.android.data.model.board

import com.google.gson.annotations.SerializedName
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import com.valvivik.android.utils.SubitemHandlingHelper

/**
 * Board payload with its views, groups, attributes and items. Gson fills it by field name, so
 * renaming a property changes the JSON key it reads unless it is pinned with SerializedName.
 */
data class BoardExtendedResponse(
    val boardViews: List<BoardView>,
    val defaultBoard: Boolean,
    val description: String?,
    val editPermissionsMode: BoardEditPermissionMode,
    val entityName: String?,
    val childEntityName: String?,
    val folderId: Long?,
    val id: Long,
    val itemAttributes: List<ItemAttribute>,
    val itemGroups: List<ItemGroup>,
    val items: List<TaskItem>,
    val kind: BoardKind,
    val ranking: String,
    val title: String,
    @SerializedName("workspaceId")
    val spaceId: Long,
    val createdById: Long,
    val createdAt: String,
    val configuration: BoardConfiguration?,
    val hasFeatureConflicts: Boolean?,
    val archived: Boolean,
    val deleted: Boolean,
    val deletedAt: String?,
    val userPreferences: BoardUserPreferencesResponse?,
    val favorite: Boolean,
    val template: Boolean

) {
    /**
     * Built on first access, then reused. Later changes to the contents of items are not reflected
     * here. A plain transient field holds it, as Gson makes the board without running its
     * constructor and so without a lazy delegate.
     */
    @Transient
    private var grouped: Map<Long, ItemWithSubitems>? = null
    val groupedItemsAndSubitems: Map<Long, ItemWithSubitems>
        get() = grouped ?: SubitemHandlingHelper.groupItemsAndSubitems(items).also { grouped = it }
}
