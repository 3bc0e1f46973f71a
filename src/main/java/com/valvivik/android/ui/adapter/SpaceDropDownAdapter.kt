/*
 * Binds a list of SpaceViewModel entries to rows inflated from R.layout.item_space, and the same
 * row serves both the closed spinner and the open dropdown. Both getView and getDropDownView
 * delegate to createViewFromResource. That method picks the name, avatar and corner indicator by
 * spaceViewModelType, then paints the selection background. Rows may come back recycled through
 * convertView, so SPACE and OTHER_BOARDS binds rewrite the indicator and the background instead of
 * leaving the previous row's values.
 */
package com.valvivik.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvivik.android.R
import com.valvivik.android.data.model.space.SpaceKind
import com.valvivik.android.data.model.space.viewModels.SpaceViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceViewModelType
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.themeColor
import io.getstream.avatarview.AvatarView

class SpaceDropDownAdapter(context: Context, private val list: List<SpaceViewModel>) :
    ArrayAdapter<SpaceViewModel>(context, R.layout.item_space, list) {
    /**
     * Count and items come straight from the constructor list, so a position indexes that list
     * directly, the same list createViewFromResource reads.
     */
    override fun getCount() = list.size
    override fun getItem(position: Int): SpaceViewModel = list[position]
    /**
     * The closed control and the open dropdown share one layout and one binding path.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    private fun createViewFromResource(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled row is reused when given. A new one is inflated with attachToRoot false
        // because the list attaches it itself.
        val view: View = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_space, parent, false)
        val spaceViewModel: SpaceViewModel = list[position]
        if (spaceViewModel.spaceViewModelType == SpaceViewModelType.SPACE) {
            (view.findViewById(R.id.spaceName) as TextView?)?.text =
                spaceViewModel.title.removeConsecutiveWhitespaces()
            // The photo prefers thumbnailNormal, then thumbnailSmall. If iconUrls is null or both
            // thumbnails are null, photoUrl is null.
            AvatarViewUtil.configureAvatarView(
                id = spaceViewModel.id,
                name = spaceViewModel.title,
                color = spaceViewModel.color,
                photoUrl = spaceViewModel.iconUrls?.thumbnailNormal ?: spaceViewModel.iconUrls?.thumbnailSmall,
                avatarView = view.findViewById(R.id.spaceImage) as AvatarView
            )
            // defaultSpace is tested before CLOSED, so a default space that is also closed shows
            // only the default badge. The final else clears the indicator so a recycled row that
            // carried a badge does not keep it.
            if (spaceViewModel.defaultSpace) {
                (view.findViewById(R.id.spaceImage) as AvatarView).isIndicatorEnabled = true
                (view.findViewById(R.id.spaceImage) as AvatarView).setIndicatorDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_default_board_view
                    )
                )
            } else if (spaceViewModel.kind == SpaceKind.CLOSED) {
                (view.findViewById(R.id.spaceImage) as AvatarView).isIndicatorEnabled = true
                (view.findViewById(R.id.spaceImage) as AvatarView).setIndicatorDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_private_view_badge
                    )
                )
            } else {
                (view.findViewById(R.id.spaceImage) as AvatarView).isIndicatorEnabled = false
                (view.findViewById(R.id.spaceImage) as AvatarView).setIndicatorDrawable(null)
            }
        } else if (spaceViewModel.spaceViewModelType == SpaceViewModelType.OTHER_BOARDS) {
            (view.findViewById(R.id.spaceName) as TextView?)?.text =
                context.getString(R.string.my_other_boards)
            // The other-boards entry takes its name from a string resource instead of title, has
            // no photo, and always shows the other-boards indicator.
            AvatarViewUtil.configureAvatarView(
                id = spaceViewModel.id,
                name = context.getString(R.string.my_other_boards),
                color = spaceViewModel.color,
                photoUrl = null,
                avatarView = view.findViewById(R.id.spaceImage) as AvatarView
            )
            (view.findViewById(R.id.spaceImage) as AvatarView).isIndicatorEnabled = true
            (view.findViewById(R.id.spaceImage) as AvatarView).setIndicatorDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_other_boards
                )
            )
        }



        // The background is set or cleared on each call so a reused row does not keep another
        // row's selection highlight.
        if (spaceViewModel.selected) {
            view.setBackgroundColor(
                context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest)
            )
        } else {
            view.background = null
        }
        return view
    }

    /**
     * Returning false makes the list ask isEnabled for each position. isEnabled answers true for
     * all of them, so every row stays selectable.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun isEnabled(position: Int): Boolean {
        return true
    }
}
