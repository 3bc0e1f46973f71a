/*
 * Computes a LexoRank string for an item dropped after a given item, so the new item sorts just
 * after that one.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.utils.lexorank.LexoRank

object RankingHandlerHelper {
    fun getRankingNearTarget(
        items: MutableList<TaskItem>,
        droppedOnItemId: Long?,
    ): String {
        val targetIndex: Int
        if (items.isEmpty()) {
            return LexoRank.middle().toString()
        }
        // Sorting by ranking first makes positions follow rank order, not list order.
        val sortedItems = items.sortedBy { it.ranking }

        targetIndex = sortedItems.find { it.id == droppedOnItemId }?.let {
            sortedItems.indexOf(it) + 1
        } ?: items.size

        if (targetIndex == 0) {
            return LexoRank.parse(sortedItems[0].ranking).genPrev().toString()
        } else if (targetIndex > sortedItems.size - 1) {
            return LexoRank.parse(sortedItems[sortedItems.size - 1].ranking).genNext().toString()
        } else {
            val leftRanking = sortedItems[targetIndex - 1].ranking
            val rightRanking = sortedItems[targetIndex].ranking
            val ranking = LexoRank.parse(leftRanking).between(LexoRank.parse(rightRanking))
            return ranking.toString()
        }
    }
}
