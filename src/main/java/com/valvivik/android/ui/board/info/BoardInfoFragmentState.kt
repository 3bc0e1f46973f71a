/*
 * Holds the board info screen's display state as one immutable value whose fields are all val, so
 * changes are made by copying it. The defaults describe the first frame: isLoading is true,
 * boardName is a single space, every optional detail is null, and both flags are false except
 * editable.
 */
package com.valvivik.android.ui.board.info

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus

data class BoardInfoFragmentState(
    val isLoading: Boolean = true,
    val boardName: String = " ",
    val boardDescription: String? = null,
    val createdAt: String? = null,
    val createdByName: String? = null,
    val createdByImage: IconUrl? = null,
    val createdByBackgroundColor: String? = null,
    val createdByUserStatus: UserStatus? = null,
    val kind: BoardKind? = null,
    val spaceName: String? = null,
    val spaceColor: String? = null,
    val spaceIconUrl: IconUrl? = null,
    val owners: List<Owner>? = null,
    val errorType: ErrorType? = null,
    val hasChanges: Boolean = false,
    val isCreatedByUserDeleted: Boolean = false,
    val editable: Boolean = true,
)
