/*
 * Shows a task's subitems as kanban columns in a RecyclerView, driven by the view model's state
 * flow. While the view is started, one collector handles and then clears errors. It also pushes
 * non-null kanban items, with item size and option flags, into the adapter and then scrolls to a
 * requested position. A second collector pops back to the board destination when a deletion event
 * arrives as true. Expand-subitem clicks go to the view model, and every other click is forwarded
 * to the parent fragment if it listens.
 */
package com.valvivik.android.ui.task.subitems.kanban

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentSubitemsPreviewKanbanBinding
import com.valvivik.android.ui.adapter.KanbanColumnsSubitemsAdapter
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SubitemsKanbanFragment :
    Hilt_SubitemsKanbanFragment<FragmentSubitemsPreviewKanbanBinding>(),
    BoardClickListener {
    internal val viewModel by viewModels<SubitemsKanbanViewModel>()

    /**
     * The adapter is created lazily once per fragment, so it outlives each view and is reattached
     * to every new RecyclerView.
     */
    val adapter by lazy {
        KanbanColumnsSubitemsAdapter(this).apply {
            // Restoring scroll state is deferred until the adapter has items, so a saved position
            // is not applied to the empty list before the first submitList.
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentSubitemsPreviewKanbanBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.nameLayout.isVisible = false

        // stop blinking on updates
        (binding.items.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // States with loading true are ignored entirely, so errors and items are only
                // applied once loading finishes.
                viewModel.stateFlow.collect { state ->
                    if (!state.loading) {
                        state.errorType?.let {
                            handleError(it)

                            // Clearing the error after handling keeps it from being shown again
                            // when collection restarts on the next STARTED.
                            viewModel.resetStateError()
                        }

                        state.kanbanItems?.let {
                            adapter.apply {
                                itemSize = state.itemSize
                                enabledAllItemOptions = state.enableAllOptions

                                submitList(state.kanbanItems) {
                                    // This callback runs after the diff is committed, which can be
                                    // after the view is destroyed, so binding must not be touched
                                    // then.
                                    if (!isAdded || this@SubitemsKanbanFragment.view == null) return@submitList
                                    binding.items.apply {
                                        post {
                                            try {
                                                // A position of -1 means no scroll was requested,
                                                // and post waits until the new list has been laid
                                                // out.
                                                if (state.scrollToPosition != -1) {
                                                    smoothScrollToPosition(state.scrollToPosition)
                                                }
                                            } catch (ignored: Exception) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        binding.items.adapter = adapter

        val deletedOwner = viewLifecycleOwner
        deletedOwner.lifecycleScope.launch {
            deletedOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.statusDeletedEventFlow.collectLatest {
                    if (it) {
                        // Passing false pops every destination above the board while keeping the
                        // board itself on the stack.
                        parentFragment?.findNavController()?.popBackStack(R.id.boardFragment, false)
                    }
                }
            }
        }
    }

    /**
     * Because the adapter outlives the view, its popup menus are dismissed and it is detached here
     * before the RecyclerView goes away.
     */
    override fun onDestroyView() {
        adapter.dismissPopupMenus()
        binding.items.adapter = null
        super.onDestroyView()
    }

    override fun onBoardItemClicked(item: BoardItem) {
        if (item is BoardItem.ClickedExpandSubitem) {
            viewModel.expandSubitem(item.itemId)
        } else {
            (parentFragment as? BoardClickListener)?.onBoardItemClicked(item)
        }
    }
}
