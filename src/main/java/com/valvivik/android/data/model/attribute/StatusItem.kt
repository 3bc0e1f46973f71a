package com.valvivik.android.data.model.attribute

import androidx.annotation.ColorRes

/**
 * One status option offered for an item, with its colour resource and whether it is the item's.
 */
data class StatusItem(
    val key: String,
    val title: String,
    @ColorRes val color: Int,
    val selected: Boolean,
)
