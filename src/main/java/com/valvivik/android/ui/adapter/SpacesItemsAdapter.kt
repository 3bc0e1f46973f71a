/*
 * Shows boards, folders and boards nested in folders in a RecyclerView, diffing submitted lists
 * with SpacesDiffUtilCallback. Taps and favorite toggles are reported to SpacesClickListener. Each
 * SpaceItemViewType maps to its own binding and view holder through the enum ordinal. A full bind
 * sets every field of a row. When the diff yields a Boolean payload, only the favorite check or
 * the folder's expanded look changes, and folders animate the change. Holders capture the bound
 * item in their listeners, so partial updates re-register the listeners with the new item.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.space.SpaceNavigationItemKind
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewType
import com.valvivik.android.databinding.ItemSpaceBoardBinding
import com.valvivik.android.databinding.ItemSpaceFolderBinding
import com.valvivik.android.databinding.ItemSpaceFolderItemBinding
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.themeColor

class SpacesItemsAdapter(private val listener: SpacesClickListener) :
    ListAdapter<SpaceItemViewModel, RecyclerView.ViewHolder>(SpacesDiffUtilCallback()) {

    /**
     * Callbacks receive the item as it was when its row was last bound or partially updated.
     */
    interface SpacesClickListener {
        fun boardClicked(spaceItemViewModel: SpaceItemViewModel)

        fun favoriteStatusChanged(spaceItemViewModel: SpaceItemViewModel, isFavorite: Boolean)

        fun folderClicked(spaceItemViewModel: SpaceItemViewModel)
    }

    /**
     * onCreateViewHolder decodes the ordinal back through SpaceItemViewType.entries, so the int
     * round-trips to the same enum value.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only ordinals produced by getItemViewType arrive here, so the lookup stays in range and
        // the when covers every entry.
        return when (SpaceItemViewType.entries[viewType]) {
            SpaceItemViewType.BOARD -> {
                BoardViewHolder(
                    ItemSpaceBoardBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            SpaceItemViewType.FOLDER -> {
                FolderViewHolder(
                    ItemSpaceFolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            SpaceItemViewType.NESTED_BOARD -> {
                NestedBoardViewHolder(
                    ItemSpaceFolderItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Full bind, dispatched by holder class. It runs for new rows and whenever no Boolean payload
     * is present.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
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

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Per SpacesDiffUtilCallback, a Boolean payload means isFavorite for board holders and
        // expanded for folder holders. Without one, super falls through to the two-argument full
        // bind.
        if (holder is BoardViewHolder) {
            // Only the last (newest) Boolean is used if several payloads are queued.
            payloads.filterIsInstance<Boolean>().lastOrNull()?.let {
                holder.favoriteStatusChanged(getItem(position), it)
            } ?: run {
                super.onBindViewHolder(holder, position, payloads)
            }
        } else if (holder is FolderViewHolder) {
            payloads.filterIsInstance<Boolean>().lastOrNull()?.let {
                holder.folderExpanded(getItem(position), it)
            } ?: run {
                super.onBindViewHolder(holder, position, payloads)
            }
        } else if (holder is NestedBoardViewHolder) {
            payloads.filterIsInstance<Boolean>().lastOrNull()?.let {
                holder.favoriteStatusChanged(getItem(position), it)
            } ?: run {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    inner class BoardViewHolder(private val binding: ItemSpaceBoardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SpaceItemViewModel) {
            binding.name.text = item.title.removeConsecutiveWhitespaces()
            // The listener is detached before isChecked is set, so restoring a recycled row's
            // state does not report a favorite change to the listener. It is reattached with this
            // item afterwards.
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = item.isFavorite
            // Top-level boards always hide the space view.
            binding.space.visibility = View.GONE
            // The badge shows only for PRIVATE kind. It is hidden otherwise so a recycled row
            // loses it.
            binding.badge.visibility =
                if (item.spaceNavigationItemKind == SpaceNavigationItemKind.PRIVATE) View.VISIBLE else View.GONE
            binding.root.setOnClickListener {
                listener.boardClicked(item)
            }
            binding.stateIcon.setOnCheckedChangeListener { _, newState ->
                listener.favoriteStatusChanged(item, newState)
            }
        }

        /**
         * Partial update from a Boolean payload, using the same detach, set, reattach order as
         * bind. The new listener captures the updated item, so later toggles report it and not the
         * stale one.
         */
        fun favoriteStatusChanged(item: SpaceItemViewModel, isFavorite: Boolean) {
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = isFavorite
            binding.stateIcon.setOnCheckedChangeListener { _, newState ->
                listener.favoriteStatusChanged(item, newState)
            }
        }
    }

    inner class FolderViewHolder(private val binding: ItemSpaceFolderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SpaceItemViewModel) {
            // Folder names are only trimmed, not passed through removeConsecutiveWhitespaces as
            // board names are.
            binding.name.text = item.title.trim()
            binding.stateIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_arrow_down
                )
            )

            // The arrow angle is set instantly here: -180 when expanded, 0 when collapsed.
            // folderExpanded animates to the same two angles, so both paths end in the same look.
            binding.stateIcon.rotation = if (item.expanded) -180f else 0f

            // Expanded folders get the open icon and the colorSurface background. Collapsed ones
            // clear the background so a recycled row does not keep it.
            if (item.expanded) {
                binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_folder_open
                    )
                )
                binding.root.setBackgroundColor(
                    binding.root.context.themeColor(
                        com.google.android.material.R.attr.colorSurface
                    )
                )
            } else {
                binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_folder
                    )
                )
                binding.root.background = null
            }

            binding.root.setOnClickListener {
                listener.folderClicked(item)
            }
        }

        /**
         * Payload path for a change of expanded. It animates the arrow over 200 ms instead of
         * jumping, sets the same icon and background as bind, and re-registers the click listener
         * so it reports the new item.
         */
        fun folderExpanded(item: SpaceItemViewModel, expanded: Boolean) {
            if (expanded) {
                binding.stateIcon.animate().rotation(-180f)
                    .setDuration(200)
                    .start()
                binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_folder_open
                    )
                )
                binding.root.setBackgroundColor(
                    binding.root.context.themeColor(
                        com.google.android.material.R.attr.colorSurface
                    )
                )
            } else {
                binding.stateIcon.animate().rotation(0f)
                    .setDuration(200)
                    .start()
                binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_folder
                    )
                )
                binding.root.background = null
            }

            binding.root.setOnClickListener {
                listener.folderClicked(item)
            }
        }
    }

    /**
     * Behaves like BoardViewHolder but uses the nested-item layout, which has no space view to
     * hide.
     */
    inner class NestedBoardViewHolder(private val binding: ItemSpaceFolderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SpaceItemViewModel) {
            binding.name.text = item.title.removeConsecutiveWhitespaces()
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = item.isFavorite
            binding.badge.visibility =
                if (item.spaceNavigationItemKind == SpaceNavigationItemKind.PRIVATE) View.VISIBLE else View.GONE
            binding.root.setOnClickListener {
                listener.boardClicked(item)
            }
            binding.stateIcon.setOnCheckedChangeListener { _, newState ->
                listener.favoriteStatusChanged(item, newState)
            }
        }

        fun favoriteStatusChanged(item: SpaceItemViewModel, isFavorite: Boolean) {
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = isFavorite
            binding.stateIcon.setOnCheckedChangeListener { _, newState ->
                listener.favoriteStatusChanged(item, newState)
            }
        }
    }
}
