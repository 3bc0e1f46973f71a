/*
 * Shows a flat list of organization header rows and workspace rows, and reports the slug of a
 * tapped, unselected workspace through onClick. getItemViewType maps each item to an ItemType
 * ordinal, onCreateViewHolder turns that ordinal back into the matching holder, and
 * onBindViewHolder fills it. Workspace rows read their neighbours in currentList to pick rounded
 * corners and a divider, so consecutive workspaces render as one grouped block under each header.
 * When only fields of an item change, the diff callback hands the new item over as a payload, and
 * the partial bind refreshes just the selection state and click handling.
 */
package com.valvivik.android.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.databinding.ItemOrganizationNameBinding
import com.valvivik.android.databinding.ItemWorkspaceBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.getPx

/**
 * onClick receives the workspace slug, and it is never called for the row that is already selected
 * or for a row without a slug.
 */
class SwitchWorkspaceAdapter(
    val onClick: (String) -> Unit,
) : ListAdapter<SwitchWorkspace, RecyclerView.ViewHolder>(WorkspaceDiffCallback()) {

    /**
     * Ordinals serve as RecyclerView view type ints, and both getItemViewType and
     * onCreateViewHolder go through this enum, so the mapping stays consistent in both directions.
     */
    enum class ItemType {
        ORGANIZATION_NAME,
        WORKSPACE,
    }

    inner class OrganizationNameViewHolder(
        val binding: ItemOrganizationNameBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * A null name shows as empty text, and items of any other kind are ignored.
         */
        fun bind(switchWorkspace: SwitchWorkspace) {
            if (switchWorkspace is SwitchWorkspace.OrganizationInfo) {
                binding.orgName.text = switchWorkspace.name.orEmpty().trim()
            }
        }
    }

    inner class WorkspaceViewHolder(val binding: ItemWorkspaceBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills the row from a WorkspaceInfo and ignores other kinds; a null name leaves the name
         * view without text.
         */
        fun bind(switchWorkspace: SwitchWorkspace) {
            if (switchWorkspace is SwitchWorkspace.WorkspaceInfo) {
                binding.wsName.text = switchWorkspace.name?.trim()
                // The address line is written only when a slug exists, as the trimmed slug
                // followed by a fixed domain suffix.
                switchWorkspace.slug?.let {
                    binding.wsUrl.text = "${it.trim()}.valvivik.com"
                }
                binding.radioButton.isChecked = switchWorkspace.selected
                // The listener captures this item, so a tap on the selected row does nothing and a
                // tap on any other row passes its slug to onClick.
                binding.root.setOnClickListener {
                    if (!switchWorkspace.selected) {
                        switchWorkspace.slug?.let {
                            onClick.invoke(it)
                        }
                    }
                }

                AvatarViewUtil.configureAvatarView(
                    id = switchWorkspace.id,
                    name = switchWorkspace.name.orEmpty(),
                    color = switchWorkspace.photoBackgroundColor,
                    photoUrl = switchWorkspace.photoUrl,
                    avatarView = binding.wsImage
                )

                // Corners and divider depend on the neighbouring items, so they are recomputed on
                // every full bind.
                setWorkspaceBackgroundAndDivider()
            }
        }

        /**
         * Picks corners and divider from this row's position and the kinds of its neighbours, and
         * the branch order matters because earlier cases claim the first and last rows. For the
         * list [Org A, WS1, WS2, Org B, WS3], WS1 gets rounded top corners and a divider, WS2 gets
         * rounded bottom corners and no divider, and WS3, the last row after a header, gets all
         * four corners rounded and no divider.
         */
        private fun setWorkspaceBackgroundAndDivider() {
            // The position is read from the holder at bind time and compared against currentList
            // of the enclosing adapter.
            val isFirst = absoluteAdapterPosition == 0
            val isLast = absoluteAdapterPosition == currentList.size - 1

            // getOrNull yields null for index -1 on the first row and for the index past the end
            // on the last row, so those neighbours match none of the type checks.
            val previousItem = currentList.getOrNull(absoluteAdapterPosition - 1)
            val nextItem = currentList.getOrNull(absoluteAdapterPosition + 1)
            if (isFirst && isLast) {
                // First and only item
                setRoundCorners(true, true, true, true)
                binding.divider.visibility = View.GONE
            } else if (isFirst && nextItem is SwitchWorkspace.WorkspaceInfo) {
                // Top workspace with workspace after
                setRoundCorners(true, true, false, false)
                binding.divider.visibility = View.VISIBLE
            } else if (isLast && previousItem is SwitchWorkspace.OrganizationInfo) {
                // Only workspace with both borders + org name
                setRoundCorners(true, true, true, true)
                binding.divider.visibility = View.GONE
            } else if (isLast && previousItem is SwitchWorkspace.WorkspaceInfo) {
                // Last workspace with previous workspace
                setRoundCorners(false, false, true, true)
                binding.divider.visibility = View.GONE
            } else if (previousItem is SwitchWorkspace.OrganizationInfo && nextItem is SwitchWorkspace.OrganizationInfo
            ) {
                // Only workspace between two org names
                setRoundCorners(true, true, true, true)
                binding.divider.visibility = View.GONE
            } else if (previousItem is SwitchWorkspace.OrganizationInfo && nextItem is SwitchWorkspace.WorkspaceInfo
            ) {
                // First workspace of an organization with next workspace
                setRoundCorners(true, true, false, false)
                binding.divider.visibility = View.VISIBLE
            } else if (previousItem is SwitchWorkspace.WorkspaceInfo && nextItem is SwitchWorkspace.OrganizationInfo
            ) {
                // Last workspace of an organization with previous workspace
                setRoundCorners(false, false, true, true)
                binding.divider.visibility = View.GONE
            } else {
                // Middle workspace
                setRoundCorners(false, false, false, false)
                binding.divider.visibility = View.VISIBLE
            }
        }

        /**
         * The first two flags round the two upper corners and the last two round the lower ones,
         * each with radius getPx(12), written as the eight x/y pairs that
         * GradientDrawable.cornerRadii expects.
         */
        private fun setRoundCorners(
            top: Boolean,
            bottom: Boolean,
            lastTop: Boolean,
            lastBottom: Boolean,
        ) {
            // mutate() gives this view its own drawable state, so changing the radii does not
            // affect other rows that share the same background; a background that is not a
            // GradientDrawable is left unchanged.
            val drawable = itemView.background.mutate() as? GradientDrawable ?: return
            drawable.cornerRadii =
                floatArrayOf(
                    if (top) getPx(12).toFloat() else 0f, // top-left X
                    if (top) getPx(12).toFloat() else 0f, // top-left Y
                    if (bottom) getPx(12).toFloat() else 0f, // top-right X
                    if (bottom) getPx(12).toFloat() else 0f, // top-right Y
                    if (lastTop) getPx(12).toFloat() else 0f, // bottom-left X
                    if (lastTop) getPx(12).toFloat() else 0f, // bottom-left Y
                    if (lastBottom) getPx(12).toFloat() else 0f, // bottom-right X
                    if (lastBottom) getPx(12).toFloat() else 0f // bottom-right Y
                )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // viewType is an ordinal produced by getItemViewType, so entries[viewType] recovers the
        // item kind.
        val itemType = ItemType.entries[viewType]
        return when (itemType) {
            ItemType.WORKSPACE ->
                WorkspaceViewHolder(
                    ItemWorkspaceBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                )
            ItemType.ORGANIZATION_NAME ->
                OrganizationNameViewHolder(
                    ItemOrganizationNameBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    ),
                )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Each holder's bind checks the item kind itself, so an item of the wrong kind leaves the
        // holder untouched.
        val switchWorkspace = getItem(position)
        when (holder) {
            is WorkspaceViewHolder -> holder.bind(switchWorkspace)
            is OrganizationNameViewHolder -> holder.bind(switchWorkspace)
        }
    }

    /**
     * An empty payload list makes lastOrNull return null, which falls back to the full bind; when
     * several payloads arrive batched, the last one is the newest item.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        when (holder) {
            is WorkspaceViewHolder -> {
                // The payload is the whole new item from getChangePayload, so only the radio
                // button and the click listener are refreshed and the other views stay as they are.
                val payload = payloads.lastOrNull() as SwitchWorkspace.WorkspaceInfo?
                if (payload != null) {
                    // Corners, name and avatar are not recomputed here, so they keep the values
                    // from the previous full bind.
                    holder.binding.radioButton.isChecked = payload.selected
                    holder.binding.root.setOnClickListener {
                        if (!payload.selected) {
                            payload.slug?.let {
                                onClick.invoke(it)
                            }
                        }
                    }
                } else {
                    onBindViewHolder(holder, position)
                }
            }
            is OrganizationNameViewHolder -> {
                // Header rows have no partial update and always rebind fully, whatever the
                // payload.
                onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * The when is exhaustive over the sealed class, so a new subtype will not compile until it is
     * mapped here.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is SwitchWorkspace.OrganizationInfo -> ItemType.ORGANIZATION_NAME.ordinal
            is SwitchWorkspace.WorkspaceInfo -> ItemType.WORKSPACE.ordinal
        }

    /**
     * Items match by id only within the same subtype, and their contents match by data class
     * equality.
     */
    class WorkspaceDiffCallback : DiffUtil.ItemCallback<SwitchWorkspace>() {
        override fun areItemsTheSame(
            oldItem: SwitchWorkspace,
            newItem: SwitchWorkspace,
        ): Boolean =
            when (oldItem) {
                is SwitchWorkspace.WorkspaceInfo ->
                    newItem is SwitchWorkspace.WorkspaceInfo &&
                            oldItem.id == newItem.id
                is SwitchWorkspace.OrganizationInfo ->
                    newItem is SwitchWorkspace.OrganizationInfo &&
                            oldItem.id == newItem.id
            }

        /**
         * Any field difference, such as a flipped selected flag, counts as a change and leads to
         * getChangePayload.
         */
        override fun areContentsTheSame(
            oldItem: SwitchWorkspace,
            newItem: SwitchWorkspace,
        ): Boolean = oldItem == newItem

        /**
         * The whole new item is the payload, which the payload-aware onBindViewHolder casts back
         * to WorkspaceInfo.
         */
        override fun getChangePayload(
            oldItem: SwitchWorkspace,
            newItem: SwitchWorkspace,
        ): Any = newItem
    }
}
