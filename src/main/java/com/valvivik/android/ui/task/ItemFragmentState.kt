/*
 * Holds everything the screen for one task item shows as one immutable value: names, permissions,
 * board and deletion flags, errors, counts and the loaded item. As a data class, it is updated by
 * copying with changed fields, and equality compares every field.
 */
package com.valvivik.android.ui.task

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.subscription.SubscriptionWithData
import com.valvivik.android.ui.task.item_card.ItemError

/**
 * Defaults describe the state before data arrives: loading is true, counts and itemGroupId are
 * zero, and nullable flags such as canEditItem or boardArchived stay null until set, a value
 * distinct from false.
 */
data class ItemFragmentState(
    val itemName: String = "",
    val entityName: String? = null,
    val childEntityName: String? = null,
    val selectedTabIndex: Int = 0,
    val canEditItem: Boolean? = null,
    val canUpdateItem: Boolean? = null,
    val canManage: Boolean? = null,
    val isAdmin: Boolean? = null,
    val isViewer:Boolean? = null,
    val showBottomSheet: Boolean = false,
    val noErrors: Boolean = false,
    val errorType: ErrorType? = null,
    val loading: Boolean = true,
    val workspaceSlug: String? = null,
    val ranking: String = "",
    val itemGroupId: Long = 0,
    val archived: Boolean = false,
    val deleted: Boolean = false,
    val deletedAt: String? = null,
    val parentId: Long? = null,
    val subscribers: List<SubscriptionWithData>? = null,
    val fullscreenError: ErrorType? = null,
    val hasFeatureConflicts: Boolean = false,
    val boardDeleted: Boolean = false,
    val boardArchived: Boolean? = null,
    val userLostBoardAccess: Boolean = false,
    val isRefreshing: Boolean = false,
    val itemGroupName: String? = null,
    val itemBoardName: String? = null,
    val itemBoardViewName: String? = null,
    val itemSpaceName: String? = null,
    val isBoardFromMyOtherBoards: Boolean = false,
    val parentName: String? = null,
    val commentCount: Int = 0,
    val subitemsCount: Int = 0,
    val item: TaskItem? = null,
    val error: ItemError? = null,
)
