/*
 * Holds one tag for an adapter. selected is a var, so it can change in place without copying.
 */
package com.valvivik.android.data.model.adapter

data class TagItem(
    val key: String,
    val title: String,
    val color: String,
    var selected: Boolean
)
