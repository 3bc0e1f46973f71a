/*
 * Sorts task items by ascending ranking; compareValues places null rankings first.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.board.TaskItem

class TaskItemRankingComparator : Comparator<TaskItem> {
    override fun compare(a: TaskItem, b: TaskItem): Int {
        return compareValues(a.ranking, b.ranking)
    }
}
