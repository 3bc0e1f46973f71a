/*
 * Diff rules for file rows carrying their users.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.file.FileRespWithUsers

class FilesDiffUtilCallback : DiffUtil.ItemCallback<FileRespWithUsers>() {
    /**
     * Id alone is the identity; any other change redraws that row in place.
     */
    override fun areItemsTheSame(oldItem: FileRespWithUsers, newItem: FileRespWithUsers): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: FileRespWithUsers, newItem: FileRespWithUsers): Boolean {
        return oldItem == newItem
    }
}
