package com.valvivik.android.data.model.filters

import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus

/**
 * One choice in a filter list: the filter it applies, how many elements match it, whether it is
 * chosen, and what a person or status row shows.
 */
data class FilterItem(
    val filter: Filter,
    val count: Int,
    val color: String? = null,
    val imageUrls: IconUrl? = null,
    val userStatus: UserStatus? = null,
    val deleted: Boolean? = null,
    val isPrivateBoard: Boolean = false,
    var selected: Boolean = false,
    val name: String = filter.displayText,
) {
    /**
     * Reads count each time, so it always equals it. name, by contrast, is fixed from displayText
     * when the item is built.
     */
    val numberOfItems: Int
        get() = count
}
