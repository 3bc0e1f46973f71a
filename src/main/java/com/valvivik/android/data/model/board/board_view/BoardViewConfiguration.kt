/*
 * Base for view settings whose type string decides which subclass is read or written.
 */
package com.valvivik.android.data.model.board.board_view

import com.valvivik.android.data.model.board.Filter

abstract class BoardViewConfiguration {
    abstract val type: String
    abstract val filters: List<Filter>?
}
