/*
 * Drives the board screen from a stream of board responses while the owner is at least STARTED.
 * Each emission updates the archived or deleted banner, its message and the FAB, and the first
 * usable emission also picks a board view and mounts the matching child fragment. BoardFragment
 * supplies the binding, arguments, view model and fallback screens. start() suspends, so it must
 * be called from a coroutine.
 */
package com.valvivik.android.ui.board

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.databinding.FragmentBoardBinding
import com.valvivik.android.ui.board.table_view.TableFragment
import com.valvivik.android.utils.DateFormatter
import kotlinx.coroutines.flow.Flow

class BoardExtendedResponseCollection(
    private val owner: LifecycleOwner,
    private val flow: Flow<BoardExtendedResponse?>,
    private val fragment: BoardFragment,
) {
    private val binding: FragmentBoardBinding get() = fragment.binding

    suspend fun start() {
        // Collection is cancelled below STARTED and restarted when the owner returns, so the block
        // may run again for a value already handled and each step must tolerate that.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {

            flow.collect { response ->

                binding.infoBanner.visibility =
                    if ((response?.archived == true) || (response?.deleted == true)) View.VISIBLE else View.GONE

                // Archived is checked first, so a board that is both archived and deleted shows
                // the archived text. A null response, or one with neither flag, sets the text to
                // null.
                binding.message.text = when {
                    response?.archived == true -> {
                        fragment.getString(R.string.board_archived_info)
                    }
                    response?.deleted == true -> {
                        // A missing deletion date is passed on as an empty string. The count is
                        // used twice: as an Int to pick the plural form, and unchanged as the
                        // format argument.
                        val remainingDays = DateFormatter.getRemainingDays(response.deletedAt ?: "")
                        fragment.resources.getQuantityString(
                            R.plurals.board_trashed_info,
                            remainingDays.toInt(),
                            remainingDays)
                    }
                    else -> {
                        null
                    }
                }

                // This reads the banner visibility set just above, so the FAB is disabled exactly
                // when the board is archived or deleted; it must stay after that assignment.
                binding.fab.isEnabled =
                    !(binding.infoBanner.visibility == View.VISIBLE)


                binding.restoreButton.setOnClickListener(BoardFragmentRestoreClickListener(fragment))

                // Only an emission that arrives while no child fragment exists and that has at
                // least one board view mounts a view. Later emissions leave the mounted view
                // alone.
                if (fragment.childFragmentManager.fragments.size <= 0 && response != null && response.boardViews.isNotEmpty()) {

                    // Without an explicit view id, fall back to the default board view
                    val selectedBoardView = if (fragment.args.viewId != -1L && fragment.args.viewId != 0L) {
                        // For example, viewId 42 looks only for id 42; if no view has that id, the
                        // default is not tried and the not-found branch runs. A viewId of -1 or 0
                        // takes the first view flagged default.
                        response.boardViews.firstOrNull { view ->
                            view.id == fragment.args.viewId
                        }
                    } else {
                        response.boardViews.firstOrNull { view ->
                            view.defaultBoardView
                        }
                    }

                    if (selectedBoardView != null) {
                        fragment.viewModel.setSelectedBoardView(selectedBoardView)
                        val bundle = Bundle().apply {
                            putLong("spaceId", fragment.viewModel.spaceId)
                            putLong("boardId", fragment.viewModel.boardId)
                            putLong("boardViewId", selectedBoardView.id)
                            putLong("itemId", fragment.viewModel.deepLinkedItemId)
                        }
                        // This is cleared only after being copied into the bundle, so the
                        // deep-linked item goes to this mount alone.
                        fragment.viewModel.deepLinkedItemId = -1

                        when (selectedBoardView.type) {
                            "TABLE" -> {
                                fragment.childFragmentManager.commit {
                                    setReorderingAllowed(true)
                                    replace(
                                        R.id.board_container,
                                        TableFragment::class.java,
                                        bundle)
                                }
                                fragment.hideFabActions()
                            }
                            "KANBAN" -> {
                                fragment.childFragmentManager.commit {
                                    setReorderingAllowed(true)
                                    replace(
                                        R.id.board_container,
                                        KanbanFragment::class.java,
                                        bundle)
                                }
                                fragment.hideFabActions()
                            }
                            else -> {
                                // No child fragment is committed for an unrecognised type.
                                fragment.showUnknownViewTypeScreen(selectedBoardView)
                            }
                        }
                    }

                    if (selectedBoardView == null) {
                        // Both if-blocks test the same value, so exactly one of them runs.
                        fragment.viewModel.setBoardViewNotFound()
                    }
                }
            }
        }
    }
}
