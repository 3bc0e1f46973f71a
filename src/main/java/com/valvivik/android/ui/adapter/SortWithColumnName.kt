/*
 * Wraps a Sort with an optional display name. Because name is declared in the class body, equals,
 * hashCode and copy consider only sort, and a copy starts with a null name.
 */
package com.valvivik.android.ui.adapter

import com.valvivik.android.data.model.board.Sort
import com.valvivik.android.utils.UIText

data class SortWithColumnName(val sort: Sort) {
    var name: UIText? = null

    constructor(sort: Sort, name: UIText?) : this(sort) {
        this.name = name
    }
}
