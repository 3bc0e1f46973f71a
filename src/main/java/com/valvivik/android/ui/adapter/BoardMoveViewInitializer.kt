/*
 * Fills an activity-log row for a board move, showing the target board title when the entry's data
 * is an ItemMoveFromBoard.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import com.valvivik.android.data.model.item_activity_log.ItemMoveFromBoard
import com.valvivik.android.databinding.ItemActivityBoardBinding
import com.valvivik.android.ui.task.activities.ItemActivityWithUsers

internal class BoardMoveViewInitializer(
    private val item: ItemActivityWithUsers
) : (View) -> Unit {
    override fun invoke(view: View) {
        val binding = ItemActivityBoardBinding.bind(view)
        // Other data types make the cast yield null, which a TextView shows as empty text.
        binding.boardName.text = (item.data as? ItemMoveFromBoard)?.transitionBoardTitle
    }
}
