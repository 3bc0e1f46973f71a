/*
 * Holds one selectable entry: a view type string and its display text.
 */
package com.valvivik.android.ui.adapter

import com.valvivik.android.utils.UIText

data class ViewTypeItem(
    val viewType: String,
    val name: UIText,
    var selected: Boolean = false
)
