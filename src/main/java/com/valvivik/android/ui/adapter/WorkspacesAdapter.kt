/*
 * Renders a single RecyclerView list that mixes workspace headers, boards, folders and boards
 * nested in folders, and forwards taps and favorite toggles to a WorkspacesClickListener. Each
 * item gets an enum view type: Workspace items always use WORKSPACE, and WorkspaceItem entries use
 * their own viewType. onCreateViewHolder turns that type into a binding and holder. A full bind
 * sets every view. When an update carries a Boolean payload, only the arrow rotation or the
 * favorite check is changed. Every bind and partial bind re-installs the click handlers, so a
 * recycled holder always reports the item it currently shows.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.valvivik.android.R
import com.valvivik.android.data.model.workspace.WorkspaceItemViewType
import com.valvivik.android.data.model.workspace.WorkspacesItem
import com.valvivik.android.databinding.ItemWorkspaceBinding
import com.valvivik.android.databinding.ItemSpaceBoardBinding
import com.valvivik.android.databinding.ItemSpaceFolderBinding
import com.valvivik.android.databinding.ItemSpaceFolderItemBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ProgressDrawable

class WorkspacesAdapter(private val listener: WorkspacesClickListener) :
    ListAdapter<WorkspacesItem, RecyclerView.ViewHolder>(WorkspacesDiffUtilCallback()) {

    /**
     * The returned ordinal is turned back into the enum in onCreateViewHolder. A WorkspaceItem
     * must not carry WORKSPACE as its viewType, because its holder would then cast it to Workspace
     * during binding.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is WorkspacesItem.Workspace -> WorkspaceItemViewType.WORKSPACE.ordinal
            is WorkspacesItem.WorkspaceItem -> item.viewType.ordinal
        }
    }

    /**
     * Each enum constant maps to exactly one layout binding and holder. attachToParent is false
     * because RecyclerView adds the item view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (WorkspaceItemViewType.values()[viewType]) {
            WorkspaceItemViewType.WORKSPACE -> WorkspaceViewHolder(
                ItemWorkspaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            WorkspaceItemViewType.BOARD -> BoardViewHolder(
                ItemSpaceBoardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            WorkspaceItemViewType.FOLDER -> FolderViewHolder(
                ItemSpaceFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            WorkspaceItemViewType.NESTED_BOARD -> NestedBoardViewHolder(
                ItemSpaceFolderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

    /**
     * The casts hold only because getItemViewType pairs each holder class with the matching item
     * subtype.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WorkspaceViewHolder -> holder.bind(getItem(position) as WorkspacesItem.Workspace)
            is BoardViewHolder -> holder.bind(getItem(position) as WorkspacesItem.WorkspaceItem)
            is FolderViewHolder -> holder.bind(getItem(position) as WorkspacesItem.WorkspaceItem)
            is NestedBoardViewHolder -> holder.bind(getItem(position) as WorkspacesItem.WorkspaceItem)
        }
    }

    /**
     * The meaning of the Boolean depends on the holder: it is the expanded state for workspaces
     * and folders, and the favorite state for boards. For example, payloads [true] on a
     * FolderViewHolder animates its arrow to -180°. If the list is empty or holds no Boolean, the
     * call falls to super, which runs the full two-argument bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            is WorkspaceViewHolder -> payloads.filterIsInstance<Boolean>().firstOrNull()
                ?.run {
                    holder.workspaceExpanded(getItem(position) as WorkspacesItem.Workspace, this)
                } ?: run { super.onBindViewHolder(holder, position, payloads) }
            is BoardViewHolder -> payloads.filterIsInstance<Boolean>().firstOrNull()
                ?.run {
                    holder.favoriteStatusChanged(getItem(position) as WorkspacesItem.WorkspaceItem, this)
                } ?: run { super.onBindViewHolder(holder, position, payloads) }
            is FolderViewHolder -> payloads.filterIsInstance<Boolean>().firstOrNull()
                ?.run {
                    holder.folderExpanded(getItem(position) as WorkspacesItem.WorkspaceItem, this)
                } ?: run { super.onBindViewHolder(holder, position, payloads) }
            is NestedBoardViewHolder -> payloads.filterIsInstance<Boolean>().firstOrNull()
                ?.run {
                    holder.favoriteStatusChanged(
                        getItem(position) as WorkspacesItem.WorkspaceItem,
                        this
                    )
                } ?: run { super.onBindViewHolder(holder, position, payloads) }
        }
    }

    inner class WorkspaceViewHolder(private val binding: ItemWorkspaceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The drawable is created once per holder and reused for the avatar on every bind, instead
         * of being built for each item.
         */
        private val progressDrawable: CircularProgressDrawable =
            ProgressDrawable.createStandardProgressDrawable(binding.root.context)

        fun bind(item: WorkspacesItem.Workspace) {
            binding.name.text = item.title
            binding.stateIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_arrow_down
                )
            )
            // On a full bind the arrow snaps straight to its final angle: -180° when expanded, 0°
            // when collapsed. Only the payload path animates it.
            binding.stateIcon.rotation = if (item.expanded) {
                -180f
            } else {
                0f
            }
            // The normal thumbnail is preferred and the small one is the fallback. If neither
            // exists, null is passed to the avatar helper.
            AvatarViewUtil.configureAvatarView(item.id, item.title, item.color, item.iconUrls?.thumbnailNormal
                ?: item.iconUrls?.thumbnailSmall, binding.avatarView, progressDrawable)
            binding.root.setOnClickListener { listener.workspaceClicked(item) }
        }

        /**
         * This animates to the same angles that bind sets, over 200 ms. The click listener is
         * replaced because this partial bind skips bind(), and the old lambda would still capture
         * the previous item.
         */
        fun workspaceExpanded(item: WorkspacesItem.Workspace, expanded: Boolean) {
            if (expanded) {
                binding.stateIcon.animate().rotation(-180f).setDuration(200).start()
            } else {
                binding.stateIcon.animate().rotation(0f).setDuration(200).start()
            }
            binding.root.setOnClickListener { listener.workspaceClicked(item) }
        }
    }

    inner class BoardViewHolder(private val binding: ItemSpaceBoardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: WorkspacesItem.WorkspaceItem) {
            binding.name.text = item.title
            binding.space.text = item.workspaceName
            // The listener is detached before isChecked is written. Otherwise setting the checkbox
            // from the data would fire favoriteStatusChanged as if the user had toggled it,
            // including for a stale item left on a recycled holder.
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = item.isFavorite
            binding.root.setOnClickListener {
                listener.boardClicked(item)
            }
            // The listener is attached only after the data state is applied, so only user toggles
            // reach the listener.
            binding.stateIcon.setOnCheckedChangeListener { _, b ->
                listener.favoriteStatusChanged(item, b)
            }
        }

        /**
         * This mirrors the detach, set and reattach order in bind. The new lambda captures the
         * updated item for later toggles.
         */
        fun favoriteStatusChanged(item: WorkspacesItem.WorkspaceItem, isFavorite: Boolean) {
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = isFavorite
            binding.stateIcon.setOnCheckedChangeListener { _, b ->
                listener.favoriteStatusChanged(item, b)
            }
        }
    }

    inner class FolderViewHolder(private val binding: ItemSpaceFolderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: WorkspacesItem.WorkspaceItem) {
            binding.name.text = item.title
            binding.stateIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_arrow_down
                )
            )
            // This uses the same angle rule as the workspace arrow: -180° when expanded, 0°
            // otherwise.
            binding.stateIcon.rotation = if (item.expanded) -180f else 0f
            binding.root.setOnClickListener { listener.folderClicked(item) }
        }

        /**
         * The angles and the 200 ms duration match workspaceExpanded. The handler is refreshed for
         * the same reason, since the payload path bypasses bind().
         */
        fun folderExpanded(item: WorkspacesItem.WorkspaceItem, expanded: Boolean) {
            if (expanded) {
                binding.stateIcon.animate().rotation(-180f).setDuration(200).start()
            } else {
                binding.stateIcon.animate().rotation(0f).setDuration(200).start()
            }
            binding.root.setOnClickListener { listener.folderClicked(item) }
        }
    }

    inner class NestedBoardViewHolder(private val binding: ItemSpaceFolderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * This is the same binding as BoardViewHolder against a different layout, and it reports
         * taps through boardClicked as well.
         */
        fun bind(item: WorkspacesItem.WorkspaceItem) {
            binding.name.text = item.title
            binding.space.text = item.workspaceName
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = item.isFavorite
            binding.root.setOnClickListener {
                listener.boardClicked(item)
            }
            binding.stateIcon.setOnCheckedChangeListener { _, b ->
                listener.favoriteStatusChanged(item, b)
            }
        }

        /**
         * The listener is detached first so that applying the payload state does not echo back as
         * a user toggle.
         */
        fun favoriteStatusChanged(item: WorkspacesItem.WorkspaceItem, isFavorite: Boolean) {
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = isFavorite
            binding.stateIcon.setOnCheckedChangeListener { _, b ->
                listener.favoriteStatusChanged(item, b)
            }
        }
    }

    /**
     * These callbacks are invoked from the holders with the item captured at the last bind or
     * payload update. favoriteStatusChanged receives the new checked state chosen by the user.
     */
    interface WorkspacesClickListener {
        fun workspaceClicked(workspace: WorkspacesItem.Workspace)
        fun favoriteStatusChanged(workspaceItem: WorkspacesItem.WorkspaceItem, isFavorite: Boolean)
        fun folderClicked(workspaceItem: WorkspacesItem.WorkspaceItem)
        fun boardClicked(workspaceItem: WorkspacesItem.WorkspaceItem)
    }
}
