/*
 * Shows a list of uploaded files, each row with the uploader's avatar, name and status, a relative
 * time, the file name and a thumbnail loaded through Glide. Row taps and overflow-menu actions go
 * to the FilesItemListener given by the caller. FilesDiffUtilCallback diffs the rows through
 * ListAdapter, so callers submit new lists rather than changing items in place. The adapter holds
 * at most one PopupMenu in popup: opening any row's menu dismisses the one before it, and
 * attaching any row to the window also closes it. deepLinkedFileId is used up once, when the first
 * bound row with that id shakes.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvivik.android.R
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.file.FileRespWithUsers
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemFileBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.animateShake
import com.valvivik.android.utils.enableIcons
import com.valvivik.android.utils.lottie_swipe_refresh.LottieLoader
import com.valvivik.android.utils.setSafeOnMenuItemClickListener

/**
 * deepLinkedFileId is a var so bind can clear it after the first match; an id that matches no file
 * means no row shakes.
 */
class FilesAdapter(
    private val listener: FilesItemListener,
    private var deepLinkedFileId: Long,
) : ListAdapter<FileRespWithUsers, FilesAdapter.FileViewHolder>(FilesDiffUtilCallback()) {

    /**
     * The one open menu shared by all view holders, or null when no menu is showing.
     */
    private var popup: PopupMenu? = null
    /**
     * This is read each time a menu opens, so a change affects menus opened later without
     * rebinding.
     */
    var enabledDelete: Boolean = true

    /**
     * When false, Delete is offered only on files the current user uploaded, and still only if
     * enabledDelete is true.
     */
    var canManageOrAdmin: Boolean = true

    interface FilesItemListener {
        fun fileDeleted(fileId: Long)
        fun fileClicked(file: FileRespWithUsers)
        fun copyFileURL(fileId: Long)
        fun downloadFile(fileUrl: String, fileName: String, fileType: String)
    }

    inner class FileViewHolder(private val binding: ItemFileBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val progressDrawable = ProgressDrawable.createStandardProgressDrawable(binding.root.context)
        fun bind(item: FileRespWithUsers) {
            binding.name.text = item.uploadedByName?.trim()

            // Both branches set alpha and status, so a recycled row never keeps the dimming or
            // label of its previous item; deleted inactive users get no label.
            if(item.userStatus == UserStatus.INACTIVE && item.isUserDeleted != true) {
                binding.name.alpha = 0.38f
                binding.status.setText(item.userStatus.getUserStatusStringRes())
            } else {
                binding.name.alpha = 1f
                binding.status.text = null
            }
            // Uses the normal thumbnail if there is one, otherwise the small one.
            AvatarViewUtil.configureAvatarView(
                item.id,
                item.uploadedByName ?: "",
                item.photoBackgroundColor,
                item.photoUrls?.thumbnailNormal ?: item.photoUrls?.thumbnailSmall,
                binding.avatarView,
                progressDrawable,
                item.isUserDeleted,
                item.userStatus,
            )

            binding.time.text = item.createdAtRelative

            binding.fileName.text = item.name

            // An MP4 with no very-large thumbnail shows a fixed video icon; clearing first cancels
            // any Glide load still pending for this recycled view, so it can't replace the icon
            // later.
            if (item.urls.thumbnailVeryLarge == null && item.fileType == "MP4") {
                Glide.with(binding.root.context).clear(binding.fileImage)
                binding.fileImage.setImageResource(R.drawable.ic_outline_videocam_24)
            } else {
                Glide.with(binding.root.context)
                    .load(item.urls.thumbnailVeryLarge)
                    .placeholder(LottieLoader.getLottieDrawable(binding.root.context))
                    .error(R.drawable.ic_outline_hide_image_24)
                    .centerCrop()
                    .into(binding.fileImage)
            }

            binding.root.setOnClickListener {
                listener.fileClicked(item)
            }

            // The id is reset to -1 after the first match, so rebinding or scrolling back to this
            // row doesn't shake it again.
            if(deepLinkedFileId == item.id) {
                binding.root.animateShake()
                deepLinkedFileId = -1
            }

            //check if uploaded by me
            val me = UsersHolder.me
            // Computed at bind time and captured by the menu click listener below.
            val isMine = me?.user?.id == item.uploadedById

            binding.itemMenu.setOnClickListener {
                val contextThemeWrapper = ContextThemeWrapper(binding.itemMenu.context, R.style.BasePopupMenu)

                // Closes a menu opened from another row before the shared reference is replaced.
                popup?.dismiss()

                popup = PopupMenu(contextThemeWrapper, binding.itemMenu)
                popup?.inflate(R.menu.files_item_menu)

                // Example: enabledDelete true, canManageOrAdmin false, a file uploaded by someone
                // else gives a hidden Delete item.
                popup?.menu?.findItem(R.id.deleteItem)?.isVisible = enabledDelete && (canManageOrAdmin || isMine)

                popup?.enableIcons()

                // Each known action returns true to mark the click handled; any other item id
                // returns false.
                popup?.setSafeOnMenuItemClickListener { item1 ->
                    when (item1.itemId) {
                        R.id.deleteItem -> {
                            listener.fileDeleted(item.id)
                            true
                        }
                        R.id.downloadItem -> {
                            listener.downloadFile(
                                item.urls.original,
                                item.name,
                                item.fileType
                            )

                            true
                        }
                        R.id.copyFileURL -> {
                            listener.copyFileURL(
                                item.id
                            )
                            true
                        }
                        else -> false
                    }
                }

                popup?.show()
                // Clears the shared reference once the menu closes, so dismissPopupMenu and the
                // next open find no stale popup.
                popup?.setOnDismissListener {
                    popup = null
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding =
            ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * A row attaching to the window, for example while scrolling, closes whatever menu is open.
     */
    override fun onViewAttachedToWindow(holder: FileViewHolder) {
        super.onViewAttachedToWindow(holder)
        dismissPopupMenu()
    }

    /**
     * With no popup open, this only sets the field to null again.
     */
    fun dismissPopupMenu() {
        popup?.dismiss()
        popup = null
    }
}
