/*
 * Activity-log record that pairs an item's board, group and workspace with a transition board and
 * workspace. Every field is nullable, so readers must handle absent values.
 */
package com.valvivik.android.data.model.item_activity_log

data class ItemMoveFromBoard(
    val boardId: Long?,
    val itemTitle : String?,
    val boardTitle: String?,
    override val automationId: Long?,
    val itemGroupId: Long?,
    val workspaceId: Long?,
    val itemParentId: Long?,
    val itemGroupColor: String?,
    val itemGroupTitle: String?,
    val transitionBoardId: Long?,
    val transitionBoardTitle: String?,
    val transitionWorkspaceId: Long?,
): DataActivityType()
