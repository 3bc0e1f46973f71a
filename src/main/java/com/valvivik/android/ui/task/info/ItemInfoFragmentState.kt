/*
 * Holds one immutable snapshot of an item's info view: loading and error status, names and ids for
 * the item, its group, board and space, creator details, and archive or delete flags.
 */
package com.valvivik.android.ui.task.info

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus

/**
 * Every property has a default, so the no-argument constructor gives a non-loading state with no
 * data. Only userDeleted is a nullable flag, so it can also hold null.
 */
data class ItemInfoFragmentState(
    val isLoading: Boolean = false,
    val itemName: String? = null,
    val entityName: String? = null,
    val childEntityName: String? = null,
    val itemGroupName: String? = null,
    val itemGroupId: Long? = null,
    val itemBoardName: String? = null,
    val itemBoardViewName: String? = null,
    val itemSpaceName: String? = null,
    val itemSpaceId: Long? = null,
    val createdAt: String? = null,
    val createdByName: String? = null,
    val createdByImage: IconUrl? = null,
    val createdByBackgroundColor: String? = null,
    val createdByUserStatus: UserStatus? = null,
    val errorType: ErrorType? = null,
    val userDeleted: Boolean? = false,
    val itemArchived: Boolean = false,
    val boardArchived: Boolean = false,
    val itemDeleted: Boolean = false,
    val boardDeleted: Boolean = false,
    val isFromMyOtherBoard: Boolean = false,
    val parentId: Long? = null,
    val parentName: String? = null
)
