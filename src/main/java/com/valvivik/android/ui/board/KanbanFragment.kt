/*
 * Shows the board's kanban view. KanbanViewModel's columns feed a RecyclerView of columns, each
 * column with its own nested list of card rows, and an empty view appears when there are no
 * columns. Board-wide state and events come from BoardViewModel, which is shared through the
 * board_graph navigation graph. Its state decides whether the add button shows, and its events
 * open bottom sheets, navigate to filters or column visibility, or press the add button. The
 * fragment listens for its create, rename and delete dialogs and for card taps. It sends new items
 * to KanbanViewModel, and renames and deletions to BoardViewModel.
 */
package com.valvivik.android.ui.board

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentKanbanBinding
import com.valvivik.android.ui.adapter.KanbanColumnAdapter
import com.valvivik.android.ui.dialogs.ConfirmDeleteDialogFragment
import com.valvivik.android.ui.dialogs.RenameDialogFragment
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.navigateFromParent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The board's kanban view, shown by BoardFragment in its board_container: a column per status with
 * the items' cards. It adds items with its own button (the board's add menu is hidden meanwhile);
 * item options are handled as in the table view (handleItemClick).
 */
@AndroidEntryPoint
class KanbanFragment : Hilt_KanbanFragment<FragmentKanbanBinding>(), BoardClickListener,
    CreateItemDialogFragment.CreateItemDialogListener,
    RenameDialogFragment.RenameDialogListener,
    ConfirmDeleteDialogFragment.ConfirmDeleteDialogListener {

    private val viewModel: KanbanViewModel by viewModels()
    /**
     * Scoped to board_graph, so this instance is shared with the other fragments of that graph.
     * The Hilt factory is passed explicitly so its constructor dependencies get injected.
     */
    private val boardViewModel: BoardViewModel by navGraphViewModels(R.id.board_graph) { defaultViewModelProviderFactory }
    /**
     * Created once per fragment and kept across view recreation, so it is attached to each new
     * view in onViewCreated.
     */
    private val columnsAdapter = ColumnsAdapter()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentKanbanBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set for as long as this view exists and cleared again in onDestroyView.
        boardViewModel.setKanbanViewFabSpecialCase(true)
        binding.kanban.adapter = columnsAdapter
        binding.errorView.errorTitle.text = getString(R.string.kanban_status_empty)
        binding.fabKanban.setOnClickListener {
            // A new item goes into the first column's status. With no columns the key is null, and
            // no status is set afterwards.
            val statusKey = columnsAdapter.currentList.firstOrNull()?.statusKey
            // The tag lookup keeps repeated taps from stacking several dialogs.
            if (childFragmentManager.findFragmentByTag(CREATE_ITEM_DIALOG_TAG) == null) {
                // -1 means no group is chosen, so the dialog proposes the first group. The group
                // is not locked.
                CreateItemDialogFragment.newInstance(-1L, statusKey, false).show(childFragmentManager, CREATE_ITEM_DIALOG_TAG)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.stateFlow.collect { state ->
                        state.errorType?.let {
                            handleError(it)
                            viewModel.resetStateError()
                        }
                        // Null columns mean nothing is built yet, so the list and the empty view
                        // are left alone. An empty list, for example a board without a status
                        // field, shows the empty view.
                        val columns = state.columns ?: return@collect
                        columnsAdapter.submitList(columns)
                        binding.errorView.root.visibility = if (columns.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    boardViewModel.stateFlow.collect {
                        // canEditBoard must be exactly true (null counts as false), and the board
                        // must be neither archived nor deleted.
                        binding.fabKanban.visibility =
                            if (it.canEditBoard == true && !it.archived && !it.deleted) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    boardViewModel.boardEventFlow.collect { event ->
                        when (event) {
                            BoardViewModel.BoardUIEvent.MoreOptionsForView ->
                                boardViewModel.setShowBottomSheet(true, "MORE_VIEW_OPTIONS_BOTTOM_SHEET_TAG")
                            BoardViewModel.BoardUIEvent.AddNewColumn ->
                                boardViewModel.setShowBottomSheet(true, "ADD_NEW_COLUMN_BOTTOM_SHEET_TAG")
                            // A null canManageBoard is passed on as false; the same holds for
                            // column visibility below.
                            BoardViewModel.BoardUIEvent.Filter -> navigateFromParent(
                                BoardFragmentDirections.actionBoardFragmentToFiltersFragment(
                                    boardViewModel.spaceId, boardViewModel.boardId, viewModel.boardViewId,
                                    boardViewModel.stateFlow.value.canManageBoard == true,
                                ),
                            )
                            BoardViewModel.BoardUIEvent.ColumnVisibility -> navigateFromParent(
                                BoardFragmentDirections.actionBoardFragmentToColumnVisibilityDialogFragment(
                                    boardViewModel.spaceId, boardViewModel.boardId, viewModel.boardViewId,
                                    boardViewModel.stateFlow.value.canManageBoard == true,
                                ),
                            )
                            // Goes through the button's click listener, so the duplicate-dialog
                            // check applies here as well.
                            BoardViewModel.BoardUIEvent.AddNewItem -> binding.fabKanban.performClick()
                            BoardViewModel.BoardUIEvent.SomethingWentWrong ->
                                boardViewModel.setMessage(UIText.StringResource(R.string.error_something_went_wrong))
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before the superclass tears the view down, matching the set in onViewCreated.
        boardViewModel.setKanbanViewFabSpecialCase(false)
        super.onDestroyView()
    }

    override fun onBoardItemClicked(item: BoardItem) {
        handleItemClick(item, boardViewModel, viewModel.boardViewId)
    }

    override fun createItem(itemGroupId: Long, itemStatusKey: String?, itemTitle: String) {
        viewModel.createItem(itemGroupId, itemStatusKey, itemTitle)
    }

    override fun rename(newName: String, id: Long, type: RenameDialogFragment.RenameDialogType) {
        // The dialog type isn't read; the name always goes to the item with this id.
        boardViewModel.renameItem(id, newName)
    }

    override fun deleteItem(id: Long, type: ConfirmDeleteDialogFragment.DeleteDialogType) {
        // The dialog type isn't read; the deletion always targets an item id.
        boardViewModel.deleteItem(id)
    }

    /** One status column: its title (with the status colour) and the cards. */
    private inner class ColumnsAdapter : ListAdapter<KanbanViewModel.KanbanColumn, ColumnsAdapter.ColumnViewHolder>(
        object : DiffUtil.ItemCallback<KanbanViewModel.KanbanColumn>() {
            /**
             * Columns are matched by status key, so a retitled or recoloured status updates its
             * column in place rather than replacing it.
             */
            override fun areItemsTheSame(oldItem: KanbanViewModel.KanbanColumn, newItem: KanbanViewModel.KanbanColumn) =
                oldItem.statusKey == newItem.statusKey

            override fun areContentsTheSame(oldItem: KanbanViewModel.KanbanColumn, newItem: KanbanViewModel.KanbanColumn) =
                oldItem == newItem
        },
    ) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ColumnViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_kanban, parent, false))

        override fun onBindViewHolder(holder: ColumnViewHolder, position: Int) = holder.bind(getItem(position))

        inner class ColumnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val name: TextView = view.findViewById(R.id.name)
            private val items: RecyclerView = view.findViewById(R.id.items)
            // Each column holder owns its card adapter and passes the fragment as the listener for
            // card taps.
            private val cards = KanbanColumnAdapter(this@KanbanFragment)

            init {
                items.adapter = cards
            }

            fun bind(column: KanbanViewModel.KanbanColumn) {
                // A status without a title shows the kanban_status_empty text instead.
                name.text = column.title.ifEmpty { getString(R.string.kanban_status_empty) }
                // mutate keeps the tint from spreading to other columns that share the same
                // background drawable.
                name.background?.mutate()?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(name.context, ColorsMapper.getColorRes(column.color)), PorterDuff.Mode.SRC_ATOP,
                )
                // The rows of one card, which the adapter shapes as a card.
                cards.itemSize = viewModel.stateFlow.value.itemSize
                // itemSize is assigned before the list is submitted. With three shown fields it is
                // 2 + 2*3 = 8, so the adapter treats each run of 8 rows as one card.
                cards.submitList(column.items)
            }
        }
    }

    companion object {
        private const val CREATE_ITEM_DIALOG_TAG = "CREATE_ITEM_DIALOG_TAG"
    }
}
