/*
 * Bundles a UIText title, a FilterUiCategory and an Int icon resource value.
 */
package com.valvivik.android.data.model.board.filters

import com.valvivik.android.utils.UIText

data class FilterGroupInfo(
    val title: UIText,
    val category: FilterUiCategory,
    val categoryIconRes: Int,
)
