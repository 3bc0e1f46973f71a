/*
 * Shows trashed elements in a RecyclerView list, one row per element with the remover's avatar.
 * Each row shows the remaining days, the source space, board and parent item, and the entity type.
 * ListAdapter diffs each submitted list using TrashElementsDiffUtilCallback and calls
 * onBindViewHolder for changed rows, which delegates to the holder's bind. Taps on a row and
 * popup-menu choices are reported to the TrashElementListener. Because the holders are inner
 * classes, they all write to the adapter's single popup field. Only the most recently opened menu
 * is tracked, and a host can close it through dismissPopupMenu.
 */
package com.valvivik.android.ui.archive_trash.trash

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.valvivik.android.R
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElementWithUser
import com.valvivik.android.data.model.archive_trash.EntityType
import com.valvivik.android.data.model.archive_trash.checkHasPermission
import com.valvivik.android.databinding.ItemTrashBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.enableIcons
import com.valvivik.android.utils.setDisabledClickable

/**
 * The listener is shared by every row. It receives the full element-with-user wrapper for restore,
 * archive and delete, but only the bare element for viewing.
 */
class TrashAdapter(
    private val listener: TrashElementListener,
) : ListAdapter<ArchiveOrTrashElementWithUser, TrashAdapter.TrashElementViewHolder>(
    TrashElementsDiffUtilCallback()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrashElementViewHolder {
        val binding = ItemTrashBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TrashElementViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TrashElementViewHolder, position: Int) {
        val trashItem = getItem(position)
        holder.bind(trashItem)
    }

    /**
     * This holds the last popup opened from any row. It is set when a menu button is clicked and
     * reset to null when that popup is dismissed.
     */
    var popup: PopupMenu? = null

    /**
     * Calling this is harmless when no popup is open: both steps do nothing with a null field.
     */
    fun dismissPopupMenu() {
        popup?.dismiss()
        popup = null
    }

    interface TrashElementListener {
        fun onMoveToArchive(elementWithUser: ArchiveOrTrashElementWithUser)
        fun onDeleteElement(elementWithUser: ArchiveOrTrashElementWithUser)
        fun onRestoreElement(elementWithUser: ArchiveOrTrashElementWithUser)
        fun onViewElement(element: ArchiveOrTrashElement)
    }

    inner class TrashElementViewHolder(private val binding: ItemTrashBinding):
        RecyclerView.ViewHolder(binding.root) {

            private val progressDrawable: CircularProgressDrawable =
                ProgressDrawable.createStandardProgressDrawable(binding.root.context)

            fun bind(trashItem: ArchiveOrTrashElementWithUser) {
                // The remaining-day count does two jobs. Truncated to Int, it chooses the plural
                // form; as the format argument, it is the number that is shown. For example, 1
                // picks the singular form in English.
                val removeSince = DateFormatter.getRemainingDays(trashItem.element.removedAt)
                binding.deletedText.text = binding.deletedText.context.resources.getQuantityString(
                    R.plurals.remaining_time, removeSince.toInt(), removeSince
                )
                // A missing remover name becomes an empty string. The normal thumbnail is
                // preferred, and the small thumbnail is used only when the normal one is null.
                AvatarViewUtil.configureAvatarView(
                    trashItem.element.removedById,
                    trashItem.removedByName ?: "",
                    trashItem.removedByPhotoBackgroundColor,
                    trashItem.removedByPhotoUrls?.thumbnailNormal ?: trashItem.removedByPhotoUrls?.thumbnailSmall,
                    binding.avatarView,
                    progressDrawable,
                    trashItem.isRemovedByDeleted)
                binding.name.text = trashItem.element.title.trim()
                binding.spaceName.text = trashItem.element.sourceSpace.title
                binding.boardName.text = trashItem.element.sourceBoard.title
                // The separator is shown only when a parent item exists, so board-only entries
                // don't show a dangling divider.
                binding.boardItemSeparator.visibility =
                    if (trashItem.element.sourceParentItemExists) View.VISIBLE else View.GONE

                binding.itemName.text = trashItem.element.sourceParentItem?.title ?: ""

                // The branches below set a row click listener because a recycled holder may still
                // carry one from an earlier row. SUBITEM, ITEM and BOARD open the element on a
                // tap; ITEM_GROUP removes the listener.
                when (trashItem.element.entityType) {
                    EntityType.SUBITEM -> {
                        binding.type.text = binding.root.context.getString(R.string.type_subitem)
                        binding.typeIcon.setImageResource(R.drawable.ic_archive_type_subitem)
                        binding.root.setOnClickListener {
                            listener.onViewElement(trashItem.element)
                        }
                    }
                    EntityType.ITEM -> {
                        binding.type.text = binding.root.context.getString(R.string.type_item)
                        binding.typeIcon.setImageResource(R.drawable.ic_archive_type_item)
                        binding.root.setOnClickListener {
                            listener.onViewElement(trashItem.element)
                        }
                    }
                    EntityType.ITEM_GROUP -> {
                        binding.type.text = binding.root.context.getString(R.string.type_group)
                        binding.typeIcon.setImageResource(R.drawable.ic_archive_type_group)
                        // Clearing the listener and the clickable flag stops a recycled row from
                        // still opening the group through a previous row's listener.
                        binding.root.setOnClickListener(null)
                        binding.root.isClickable = false
                    }
                    EntityType.BOARD ->{
                        binding.type.text = binding.root.context.getString(R.string.type_board)
                        binding.typeIcon.setImageResource(R.drawable.ic_archive_type_board)
                        binding.root.setOnClickListener {
                            listener.onViewElement(trashItem.element)
                        }
                    }
                    else -> {
                        // The type label and icon are cleared so an unknown type does not show the
                        // previous row's values; resource id 0 removes the drawable.
                        binding.type.text = null
                        binding.typeIcon.setImageResource(0)
                    }
                }

                binding.time.text = DateFormatter.getFromNowTimeString(trashItem.element.removedAt)

                // The menu is rebuilt on each bind so its click handler captures the current item
                // rather than one from an earlier bind.
                setupPopupMenu(trashItem)
            }

            private fun setupPopupMenu(trashElement: ArchiveOrTrashElementWithUser) {
                binding.itemMenu.visibility = View.VISIBLE
                binding.itemMenu.setOnClickListener {
                    val context = binding.itemMenu.context

                    // The menu is created lazily on each tap, themed through a
                    // ContextThemeWrapper, and anchored to the row's menu button.
                    popup = PopupMenu(
                        /* context = */ ContextThemeWrapper(context, R.style.BasePopupMenu),
                        /* anchor = */ binding.itemMenu
                    )

                    popup?.apply {
                        inflate(R.menu.trash_item_popup_menu)
                        enableIcons()

                        // "View" is hidden for groups, matching the row click, which does nothing
                        // for ITEM_GROUP.
                        menu.findItem(R.id.viewElement).isVisible =
                            trashElement.element.entityType != EntityType.ITEM_GROUP

                        // Only the first component of the permission check's result is used. When
                        // it is false, the restore, archive and delete entries are passed to
                        // setDisabledClickable.
                        val (hasPermission) = checkHasPermission(trashElement)
                        if(!hasPermission){
                            setDisabledClickable(context, R.id.restoreElement)
                            setDisabledClickable(context, R.id.archiveElement)
                            setDisabledClickable(context, R.id.deleteElement)
                        }

                        // Returning true marks the click as handled. Any menu id not listed here
                        // returns false, so the menu's default handling can apply.
                        setOnMenuItemClickListener {
                            when (it.itemId) {
                                R.id.viewElement -> {
                                    listener.onViewElement(trashElement.element)
                                }
                                R.id.restoreElement -> {
                                    listener.onRestoreElement(trashElement)
                                }
                                R.id.archiveElement -> {
                                    listener.onMoveToArchive(trashElement)
                                }
                                R.id.deleteElement -> {
                                    listener.onDeleteElement(trashElement)
                                }
                                else -> return@setOnMenuItemClickListener false
                            }
                            return@setOnMenuItemClickListener true
                        }

                        show()
                    }

                    // When the popup is dismissed, the shared field is cleared, so
                    // dismissPopupMenu does not later act on a popup that is already closed.
                    popup?.setOnDismissListener {
                        popup = null
                    }
                }
            }
    }
}
