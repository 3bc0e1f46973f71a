/*
 * Shows a flat list of workspace entries as three row kinds: top-level boards, folders, and boards
 * inside folders. Taps and favorite toggles go to a WorkspacesClickListener. The adapter stores
 * each item's view-type enum as its ordinal, and onCreateViewHolder turns that ordinal back into
 * the matching layout and holder. A full bind redraws the whole row from the item. A Boolean
 * payload only flips a board's star or a folder's open state, and the folder arrow animates. The
 * holders are inner classes so they share the adapter's listener.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.workspace.WorkspaceNavigationItemKind
import com.valvivik.android.data.model.workspace.viewModels.WorkspaceItemViewModel
import com.valvivik.android.data.model.workspace.viewModels.WorkspaceItemViewType
import com.valvivik.android.databinding.ItemSpaceBoardBinding
import com.valvivik.android.databinding.ItemSpaceFolderBinding
import com.valvivik.android.databinding.ItemSpaceFolderItemBinding
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.themeColor

class WorkspacesItemsAdapter(
    private val listener: WorkspacesClickListener
) : ListAdapter<WorkspaceItemViewModel, RecyclerView.ViewHolder>(WorkspacesDiffUtilCallback()) {
    
    /**
     * The ordinal is read back through WorkspaceItemViewType.values() in onCreateViewHolder. For
     * example, an item whose viewType is FOLDER returns FOLDER.ordinal, and
     * values()[FOLDER.ordinal] yields FOLDER again.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when covers every enum constant with no else branch, so adding a constant forces a
        // new branch here. Each layout is inflated with attachToParent false because RecyclerView
        // attaches the row itself.
        return when (WorkspaceItemViewType.values()[viewType]) {
            WorkspaceItemViewType.BOARD -> {
                BoardViewHolder(
                    ItemSpaceBoardBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ),
                        parent,
                        false
                    )
                )
            }
            WorkspaceItemViewType.FOLDER -> {
                FolderViewHolder(
                    ItemSpaceFolderBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ),
                        parent,
                        false
                    )
                )
            }
            WorkspaceItemViewType.NESTED_BOARD -> {
                NestedBoardViewHolder(
                    ItemSpaceFolderItemBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ),
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder's class chooses the bind call, not the item's viewType. Both come from the
        // same enum mapping, so they agree.
        when (holder) {
            is BoardViewHolder -> {
                holder.bind(item)
            }
            is FolderViewHolder -> {
                holder.bind(item)
            }
            is NestedBoardViewHolder -> {
                holder.bind(item)
            }
        }
    }

    // A Boolean payload carries the new favorite or expanded state for a partial rebind
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first Boolean in the payloads is used and other payload types are ignored. When
        // there is no Boolean, super is called, which by default performs the full two-argument
        // bind.
        when (holder) {
            is BoardViewHolder -> {
                val bool = payloads.filterIsInstance<Boolean>().firstOrNull()
                if (bool != null) {
                    // The current item at this position is passed in so the re-registered star
                    // listener reports the latest item.
                    holder.favoriteStatusChanged(getItem(position), bool)
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
            is FolderViewHolder -> {
                val bool = payloads.filterIsInstance<Boolean>().firstOrNull()
                if (bool != null) {
                    // Animates the arrow and swaps the icon and background instead of redrawing
                    // the whole row.
                    holder.folderExpanded(getItem(position), bool)
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
            is NestedBoardViewHolder -> {
                val bool = payloads.filterIsInstance<Boolean>().firstOrNull()
                if (bool != null) {
                    holder.favoriteStatusChanged(getItem(position), bool)
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        }
    }

    /**
     * boardClicked serves both top-level and nested boards. favoriteStatusChanged fires only from
     * user toggles, because programmatic check changes run with the listener detached.
     */
    interface WorkspacesClickListener {
        fun boardClicked(workspaceItemViewModel: WorkspaceItemViewModel)

        fun folderClicked(workspaceItemViewModel: WorkspaceItemViewModel)

        fun favoriteStatusChanged(workspaceItemViewModel: WorkspaceItemViewModel, isFavorite: Boolean)
    }

    inner class BoardViewHolder(private val binding: ItemSpaceBoardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: WorkspaceItemViewModel) {
            binding.name.text = removeConsecutiveWhitespaces(item.title)
            // The previous listener is removed before setting isChecked. Otherwise a recycled row
            // would report its old item as toggled when its checked state is set.
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = item.isFavorite
            // The spacer stays hidden for top-level boards.
            binding.space.isVisible = false
            // The badge is shown only for PRIVATE items and hidden otherwise, so recycled rows do
            // not keep a stale badge.
            binding.badge.isVisible = item.workspaceNavigationItemKind == WorkspaceNavigationItemKind.PRIVATE

            binding.root.setOnClickListener {
                listener.boardClicked(item)
            }

            // This listener is attached only after the checked state is set, so it reports user
            // changes and not the bind itself.
            binding.stateIcon.setOnCheckedChangeListener { _, isChecked ->
                listener.favoriteStatusChanged(item, isChecked)
            }
        }

        /**
         * Follows the same detach, set, reattach order as bind. The new lambda captures the item
         * passed in, so later toggles report that item.
         */
        fun favoriteStatusChanged(item: WorkspaceItemViewModel, isFavorite: Boolean) {
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = isFavorite

            binding.stateIcon.setOnCheckedChangeListener { _, isChecked ->
                listener.favoriteStatusChanged(item, isChecked)
            }
        }

    }

    inner class FolderViewHolder(private val binding: ItemSpaceFolderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: WorkspaceItemViewModel) {
            // Folder titles only lose leading and trailing whitespace, while board titles have
            // runs of whitespace collapsed.
            binding.name.text = item.title.trim()

            binding.stateIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_arrow_down
                )
            )
            // The static angle matches the end value of the folderExpanded animation, so a full
            // rebind and an animated change leave the arrow at the same angle.
            binding.stateIcon.rotation = if (item.expanded) -180f else 0f

            // Expanded folders get the open icon and the theme's colorSurface background.
            // Collapsed folders clear the background so a recycled row does not keep the color.
            if (item.expanded) {
                binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_folder_open))
                binding.root.setBackgroundColor(
                    themeColor(
                        binding.root.context,
                        org.wordpress.android.util.R.attr.colorSurface
                    )
                )
            } else {
                binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_folder))
                binding.root.background = null
            }

            binding.root.setOnClickListener {
                listener.folderClicked(item)
            }
        }

        fun folderExpanded(item: WorkspaceItemViewModel, expanded: Boolean) {
            if (expanded) {
                // Rotates over 200 ms from the arrow's current angle to the target, so repeated
                // toggles start from wherever the arrow is.
                binding.stateIcon.animate().rotation(-180f).setDuration(200).start()
                binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_folder_open))
                binding.root.setBackgroundColor(
                    themeColor(
                        binding.root.context,
                        org.wordpress.android.util.R.attr.colorSurface
                    )
                )
            } else {
                binding.stateIcon.animate().rotation(0f).setDuration(200).start()
                binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_folder))
                binding.root.background = null
            }

            // The click listener is replaced so the next tap reports the item with its updated
            // expanded state.
            binding.root.setOnClickListener {
                listener.folderClicked(item)
            }
        }

    }

    /**
     * Binds the same fields as BoardViewHolder except the spacer, which this layout is not asked
     * to hide.
     */
    inner class NestedBoardViewHolder(private val binding: ItemSpaceFolderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: WorkspaceItemViewModel) {
            binding.name.text = removeConsecutiveWhitespaces(item.title)
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = item.isFavorite
            // The badge is shown only for PRIVATE items.
            binding.badge.isVisible = item.workspaceNavigationItemKind == WorkspaceNavigationItemKind.PRIVATE

            binding.root.setOnClickListener {
                listener.boardClicked(item)
            }

            // Attached after isChecked is set for the same reason as in BoardViewHolder.
            binding.stateIcon.setOnCheckedChangeListener { _, isChecked ->
                listener.favoriteStatusChanged(item, isChecked)
            }
        }

        /**
         * Same detach, set, reattach order as the top-level board, with the passed item captured
         * for later toggles.
         */
        fun favoriteStatusChanged(item: WorkspaceItemViewModel, isFavorite: Boolean) {
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = isFavorite

            binding.stateIcon.setOnCheckedChangeListener { _, isChecked ->
                listener.favoriteStatusChanged(item, isChecked)
            }
        }

    }

}
