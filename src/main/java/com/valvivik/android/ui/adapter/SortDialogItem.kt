package com.valvivik.android.ui.adapter

import com.valvivik.android.utils.UIText

/**
 * Describes one column entry, where the mutable enabled and selected flags drive how the drop-down
 * renders it.
 */
data class SortDialogItem(
    val columnId: String,
    val name: UIText,
    var enabled: Boolean,
    var selected: Boolean = false
)
