/*
 * Keeps the board header in step with the selected board view option while the owner is at least
 * STARTED. For each non-null option it sets the title, chooses up to two badges, and sets the type
 * icon and the enabled state of the add actions and the sort control. A null emission leaves the
 * header exactly as the previous option left it.
 */
package com.valvivik.android.ui.board

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.option.BoardViewOption
import com.valvivik.android.databinding.FragmentBoardBinding
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import kotlinx.coroutines.flow.Flow

class BoardViewOptionCollection(
    private val owner: LifecycleOwner,
    private val flow: Flow<BoardViewOption?>,
    private val fragment: BoardFragment,
) {
    private val binding: FragmentBoardBinding get() = fragment.binding

    suspend fun start() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { option ->
                option?.let {
                    // The title is passed through removeConsecutiveWhitespaces before display.
                    binding.viewTitle.text = it.title.removeConsecutiveWhitespaces()

                    // The badge branches are checked in priority order. A default view shows only
                    // the default badge, even if it is also private or favourite. Private plus
                    // favourite is tested before either flag alone, so it gets two badges: private
                    // in the first slot and favourite in the second.
                    if (it.isDefault) {
                        binding.firstBadge.setImageDrawable(ContextCompat.getDrawable(binding.root.context,
                            R.drawable.ic_default_board_view))
                        binding.firstBadge.visibility = View.VISIBLE
                        binding.secondBadge.visibility = View.GONE
                    } else if (it.visibility == BoardViewVisibility.PRIVATE && it.isFavourite) {
                        binding.firstBadge.setImageDrawable(ContextCompat.getDrawable(binding.root.context,
                            R.drawable.ic_private_view_badge))
                        binding.secondBadge.setImageDrawable(ContextCompat.getDrawable(binding.root.context,
                            R.drawable.ic_favourite_board_view))
                        binding.firstBadge.visibility = View.VISIBLE
                        binding.secondBadge.visibility = View.VISIBLE
                    } else if (it.isFavourite) {
                        binding.firstBadge.setImageDrawable(ContextCompat.getDrawable(binding.root.context,
                            R.drawable.ic_favourite_board_view))
                        binding.firstBadge.visibility = View.VISIBLE
                        binding.secondBadge.visibility = View.GONE
                    } else if (it.visibility == BoardViewVisibility.PRIVATE) {
                        binding.firstBadge.setImageDrawable(ContextCompat.getDrawable(binding.root.context,
                            R.drawable.ic_private_view_badge))
                        binding.firstBadge.visibility = View.VISIBLE
                        binding.secondBadge.visibility = View.GONE
                    } else {
                        binding.firstBadge.visibility = View.GONE
                        binding.secondBadge.visibility = View.GONE
                    }

                    // The type strings match the ones BoardExtendedResponseCollection uses to
                    // choose the child fragment. TABLE enables every add action and shows sort.
                    // KANBAN disables only adding a group and hides sort.
                    when (it.type) {
                        "TABLE" -> {
                            binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context,
                                R.drawable.ic_table_view))
                            binding.addNewItem.isEnabled = true
                            binding.addNewItemButton.isEnabled = true
                            binding.addNewGroup.isEnabled = true
                            binding.addNewGroupButton.isEnabled = true
                            binding.addNewField.isEnabled = true
                            binding.addNewFieldButton.isEnabled = true
                            binding.sort.visibility = View.VISIBLE
                        }
                        "KANBAN" -> {
                            binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context,
                                R.drawable.ic_kanban_view))
                            binding.addNewItem.isEnabled = true
                            binding.addNewItemButton.isEnabled = true
                            binding.addNewGroup.isEnabled = false
                            binding.addNewGroupButton.isEnabled = false
                            binding.addNewField.isEnabled = true
                            binding.addNewFieldButton.isEnabled = true
                            binding.sort.visibility = View.GONE
                        }
                        else -> {
                            // Any other type disables all six add controls. Sort visibility is not
                            // set here, so it keeps whatever an earlier emission gave it.
                            binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context,
                                R.drawable.ic_view_type_unknown))
                            binding.addNewItem.isEnabled = false
                            binding.addNewItemButton.isEnabled = false
                            binding.addNewGroup.isEnabled = false
                            binding.addNewGroupButton.isEnabled = false
                            binding.addNewField.isEnabled = false
                            binding.addNewFieldButton.isEnabled = false
                        }
                    }
                    // These are shown for every non-null option, whatever its type.
                    binding.icon.visibility = View.VISIBLE
                    binding.boardView.visibility = View.VISIBLE
                }
            }
        }
    }
}
