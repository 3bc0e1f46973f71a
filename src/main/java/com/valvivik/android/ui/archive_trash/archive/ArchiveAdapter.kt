/*
 * Shows archived elements in a RecyclerView. Each row shows who removed the element, its title,
 * its source space, board and parent item, its type and how long ago it was removed. Lists arrive
 * through ListAdapter and are diffed with ArchiveElementsDiffUtilCallback, and onBindViewHolder
 * hands each item to the holder's bind. bind fills the row and wires its clicks. Row taps and
 * overflow menu choices go to the ArchiveElementListener passed in by the owner. The single popup
 * field is shared by every row and is cleared when its menu is dismissed or through
 * dismissPopupMenu.
 */
package com.valvivik.android.ui.archive_trash.archive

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
import com.valvivik.android.databinding.ItemArchiveBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.enableIcons
import com.valvivik.android.utils.setDisabledClickable

class ArchiveAdapter(
    private val listener: ArchiveElementListener
) : ListAdapter<ArchiveOrTrashElementWithUser, ArchiveAdapter.ArchiveElementViewHolder>(
    ArchiveElementsDiffUtilCallback()
) {

    /**
     * Holds the menu most recently opened from any row. Each menu tap replaces it, and it goes
     * back to null when that menu is dismissed, so dismissPopupMenu can close whatever is open.
     */
    var popup: PopupMenu? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchiveElementViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = ItemArchiveBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ArchiveElementViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ArchiveElementViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ArchiveElementViewHolder(
        private val binding: ItemArchiveBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created once per holder and reused by AvatarViewUtil on every bind, rather than built
         * for each item.
         */
        private val progressDrawable: CircularProgressDrawable

        init {
            progressDrawable = ProgressDrawable.createStandardProgressDrawable(binding.root.context)
        }

        fun bind(item: ArchiveOrTrashElementWithUser) {
            // The photo URL prefers the normal thumbnail and falls back to the small one, so it is
            // null when both are absent. A missing name becomes an empty string.
            AvatarViewUtil.configureAvatarView(
                id = item.element.removedById,
                name = item.removedByName ?: "",
                color = item.removedByPhotoBackgroundColor,
                photoUrl = item.removedByPhotoUrls?.thumbnailNormal
                    ?: item.removedByPhotoUrls?.thumbnailSmall,
                avatarView = binding.avatarView,
                progressDrawable = progressDrawable,
                isDeleted = item.isRemovedByDeleted
            )
            binding.name.text = item.element.title.trim()
            binding.spaceName.text = item.element.sourceSpace.title
            binding.boardName.text = item.element.sourceBoard.title

            // The separator only shows when a parent item exists. The parent title is set to empty
            // otherwise, so a recycled row never keeps an earlier title.
            binding.boardItemSeparator.visibility = if (item.element.sourceParentItemExists) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.itemName.text = item.element.sourceParentItem?.title ?: ""

            // Rows are recycled, so each branch sets or clears both the label and the icon. ITEM,
            // BOARD and SUBITEM rows open the element on tap. ITEM_GROUP rows lose their listener
            // and become non-clickable.
            when (item.element.entityType) {
                EntityType.ITEM -> {
                    binding.type.text = binding.root.context.getString(R.string.type_item)
                    binding.typeIcon.setImageResource(R.drawable.ic_archive_type_item)

                    binding.root.setOnClickListener {
                        listener.onViewElement(item.element)
                    }
                }
                EntityType.ITEM_GROUP -> {
                    binding.type.text = binding.root.context.getString(R.string.type_group)
                    binding.typeIcon.setImageResource(R.drawable.ic_archive_type_group)

                    binding.root.setOnClickListener(null)
                    binding.root.isClickable = false
                }
                EntityType.BOARD -> {
                    binding.type.text = binding.root.context.getString(R.string.type_board)
                    binding.typeIcon.setImageResource(R.drawable.ic_archive_type_board)

                    binding.root.setOnClickListener {
                        listener.onViewElement(item.element)
                    }
                }
                EntityType.SUBITEM -> {
                    binding.type.text = binding.root.context.getString(R.string.type_subitem)
                    binding.typeIcon.setImageResource(R.drawable.ic_archive_type_subitem)

                    binding.root.setOnClickListener {
                        listener.onViewElement(item.element)
                    }
                }
                else -> {
                    // Any other type gets no label, and resource 0 clears the icon.
                    binding.type.text = null
                    binding.typeIcon.setImageResource(0)
                }
            }

            // The text is relative to now, computed from removedAt at bind time.
            binding.time.text = DateFormatter.getFromNowTimeString(item.element.removedAt)

            // Wired again on every bind so the menu's lambdas capture this item, not one from an
            // earlier binding of the holder.
            setupPopupMenu(item)
        }

        private fun setupPopupMenu(item: ArchiveOrTrashElementWithUser) {
            // The PopupMenu is only built when the button is tapped, using a ContextThemeWrapper
            // so it takes the BasePopupMenu style.
            binding.itemMenu.visibility = View.VISIBLE
            binding.itemMenu.setOnClickListener {
                val context = binding.itemMenu.context
                val wrapper = ContextThemeWrapper(context, R.style.BasePopupMenu)

                popup = PopupMenu(wrapper, binding.itemMenu)
                popup?.run {
                    inflate(R.menu.archive_item_popup_menu)
                    enableIcons()
                    // View is hidden for groups, which matches the non-clickable group rows above.
                    menu.findItem(R.id.viewElement).isVisible =
                        item.element.entityType != EntityType.ITEM_GROUP
                    // When the first value returned by checkHasPermission is false, restore and
                    // delete stay in the menu but are shown disabled through setDisabledClickable.
                    if (!checkHasPermission(item).first) {
                        setDisabledClickable(context, R.id.restoreElement)
                        setDisabledClickable(context, R.id.deleteElement)
                    }

                    // Returning true marks the click as handled. Unknown ids return false.
                    setOnMenuItemClickListener { menuItem ->
                        return@setOnMenuItemClickListener when (menuItem.itemId) {
                            R.id.viewElement -> {
                                listener.onViewElement(item.element)
                                true
                            }
                            R.id.restoreElement -> {
                                listener.onRestoreElement(item)
                                true
                            }
                            R.id.deleteElement -> {
                                // The delete entry moves the element to trash through
                                // onMoveToTrash rather than removing it here.
                                listener.onMoveToTrash(item)
                                true
                            }
                            else -> false
                        }
                    }
                    show()
                }

                // Clearing the field on dismiss keeps popup from pointing at a closed menu.
                popup?.setOnDismissListener {
                    popup = null
                }
            }
        }
    }

    /**
     * Does nothing when no menu is open. The field is nulled here as well as in the dismiss
     * listener.
     */
    fun dismissPopupMenu() {
        popup?.dismiss()
        popup = null
    }

    /**
     * The view callback gets only the element. Restore and trash get the wrapper, which also
     * carries the removing user's data.
     */
    interface ArchiveElementListener {
        fun onViewElement(element: ArchiveOrTrashElement)
        fun onRestoreElement(elementWithUser: ArchiveOrTrashElementWithUser)
        fun onMoveToTrash(elementWithUser: ArchiveOrTrashElementWithUser)
    }
}
