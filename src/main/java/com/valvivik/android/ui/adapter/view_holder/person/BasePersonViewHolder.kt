/*
 * Draws a row of avatars for the people in a board cell inside a RecyclerView item. bind sorts the
 * people, clears the container and adds one avatar view per person, chained left to right by
 * constraints. When the avatars would not fit in the given width, it stops early and appends
 * moreTV with the count of people left. Avatar content is looked up in the shared UsersHolder and
 * TeamsHolder lists, and the cell background is tinted or cleared last.
 */
package com.valvivik.android.ui.adapter.view_holder.person

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvivik.android.R
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.AttributePersonExtended
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.ui.custom.CustomAvatarView
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ConditionalColoringColorsMapper
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.themeColor

/**
 * width is the cell width that decides how many avatars fit; moreTV is one view, reused for the
 * overflow count and added to containerCL only when needed.
 */
abstract class BasePersonViewHolder(
    private val binding: ViewBinding,
    private val width: Int,
    private val containerCL: ConstraintLayout,
    private val moreTV: TextView,
) : RecyclerView.ViewHolder(binding.root) {

    private var onClick: (() -> Unit)? = null
    /**
     * Built once per holder and handed to every avatar it configures.
     */
    private val progressDrawable = ProgressDrawable.createStandardProgressDrawable(binding.root.context)

    init {
        binding.root.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun bind(
        people: List<AttributePersonExtended>,
        backgroundColor: String? = null,
        avatarWidth: Int = 24.getPx(),
        startMargin: Int = 8.getPx(),
        onClick: () -> Unit,
    ) {
        this.onClick = onClick

        // Safe casts here: a missing background, or one that is not a LayerDrawable, just leaves
        // drawableBG null.
        val layerDrawable = binding.root.background?.mutate() as? LayerDrawable
        val drawableBG = layerDrawable?.findDrawableByLayerId(R.id.cell_background)

        // Any pair with a team compares by isTeam alone, so people come before teams and two teams
        // compare equal. Users missing from UsersHolder go last, and the rest follow UserStatus
        // order with a null status treated as ACTIVE. Equal entries keep their input order.
        val sortedPeople = people.sortedWith { o1, o2 ->
            when {
                o1.isTeam || o2.isTeam -> o1.isTeam.compareTo(o2.isTeam)
                else -> {
                    val user01 = UsersHolder.users?.find { it.id == o1.id }
                    val user02 = UsersHolder.users?.find { it.id == o2.id }

                    when {
                        user01 == null && user02 == null -> 0
                        user01 == null -> 1
                        user02 == null -> -1
                        else -> {
                            val status1 = user01.status ?: UserStatus.ACTIVE
                            val status2 = user02.status ?: UserStatus.ACTIVE
                            status1.compareTo(status2)
                        }
                    }
                }
            }
        }

        // Removes the previous bind's avatars and moreTV, so a recycled holder starts empty and
        // moreTV can be added again.
        containerCL.removeAllViews()
        // Usable width is width minus both paddings minus 16.getPx(); n people need n avatars plus
        // n-1 gaps of 2.getPx(). Taking getPx values 1:1, width 200 with paddings of 8 leaves 168,
        // while 8 people need 8*24+7*2 = 206, so the cut-off branch runs.
        if ((width - binding.root.paddingStart - binding.root.paddingEnd - 16.getPx()) < (sortedPeople.count() * avatarWidth + (sortedPeople.count() - 1) * 2.getPx())) {
            for (i in sortedPeople.indices) {
                val customAvatarView = CustomAvatarView(
                    itemView.context,
                    avatarWidth,
                    avatarWidth,
                    3.getPx(),
                )
                // Ids equal the index plus one (0 is the parent id) so the next avatar can chain to
                // it with startToEnd = i.
                customAvatarView.id = i + 1

                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                )
                // set constraints
                if (i != 0) {
                    layoutParams.startToEnd = i
                } else {
                    layoutParams.startToStart = containerCL.id
                }
                layoutParams.topToTop = containerCL.id
                layoutParams.bottomToBottom = containerCL.id
                // First avatar sits startMargin (8dp unless given) from the start; later ones
                // keep a 2dp gap, matching the width checks.
                layoutParams.marginStart = if (i == 0) startMargin else 2.getPx()

                customAvatarView.layoutParams = layoutParams

                // A person whose id is not found in either holder still gets an unconfigured
                // avatar view that keeps its slot.
                with(sortedPeople[i]) {
                    if (isTeam) {
                        val team = TeamsHolder.teams?.find { it.id == id }
                        if (team != null) {
                            AvatarViewUtil.configureAvatarView(
                                id = team.id,
                                name = team.title,
                                color = team.color,
                                photoUrl = team.iconUrls?.thumbnailNormal ?: team.iconUrls?.thumbnailSmall,
                                avatarView = customAvatarView.avatarView,
                                progressDrawable = progressDrawable,
                            )
                        }
                    } else {
                        val user = UsersHolder.users?.find { it.id == id }
                        if (user != null) {
                            AvatarViewUtil.configureAvatarView(
                                id = user.id,
                                name = user.name,
                                color = user.photoBackgroundColor,
                                photoUrl = user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall,
                                avatarView = customAvatarView.avatarView,
                                progressDrawable = progressDrawable,
                                isDeleted = user.deleted,
                                status = user.status,
                            )
                        }
                    }
                }

                containerCL.addView(customAvatarView)

                // The count is the number of people after this avatar; measure(0, 0) gives the
                // label's unconstrained width for the check below.
                moreTV.text = itemView.context.getString(R.string.number_of_people, sortedPeople.count() - i - 1)
                moreTV.measure(0, 0)
                // Continuing the 8-person example with a 20-wide label: 168-8-20 = 140. At i=3,
                // 140-96-6 = 38 goes on; at i=4, 140-120-8 = 12 ≤ 26 stops, so five avatars show
                // and the label count is 3.
                val measuredWidth = moreTV.measuredWidth
                // once the space left is too small, show the count of the remaining people instead
                if ((width - binding.root.paddingStart - binding.root.paddingEnd - 16.getPx() - 8.getPx() - measuredWidth) - ((i + 1) * avatarWidth) - (i * 2.getPx()) <= 26.getPx()) {
                    val moreLayoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    )
                    // Pinned to the container's end and centred vertically; its 8.getPx() end
                    // margin is the 8 the space check subtracts.
                    moreLayoutParams.apply {
                        topToTop = containerCL.id
                        bottomToBottom = containerCL.id
                        endToEnd = containerCL.id
                        marginEnd = 8.getPx()
                    }
                    moreTV.layoutParams = moreLayoutParams
                    moreTV.visibility = View.VISIBLE
                    containerCL.addView(moreTV)
                    break
                }
            }
        } else {
            // Everything fits, so the same chaining and avatar setup runs without measuring moreTV
            // or stopping early.
            for (i in sortedPeople.indices) {
                val customAvatarView = CustomAvatarView(
                    itemView.context,
                    avatarWidth,
                    avatarWidth,
                    3.getPx(),
                )
                customAvatarView.id = i + 1

                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                )
                // set constraints
                if (i != 0) {
                    layoutParams.startToEnd = i
                } else {
                    layoutParams.startToStart = containerCL.id
                }
                layoutParams.topToTop = containerCL.id
                layoutParams.bottomToBottom = containerCL.id
                layoutParams.marginStart = if (i == 0) startMargin else 2.getPx()

                customAvatarView.layoutParams = layoutParams

                with(sortedPeople[i]) {
                    if (isTeam) {
                        val team = TeamsHolder.teams?.find { it.id == id }
                        if (team != null) {
                            AvatarViewUtil.configureAvatarView(
                                id = team.id,
                                name = team.title,
                                color = team.color,
                                photoUrl = team.iconUrls?.thumbnailNormal ?: team.iconUrls?.thumbnailSmall,
                                avatarView = customAvatarView.avatarView,
                                progressDrawable = progressDrawable,
                            )
                        }
                    } else {
                        val user = UsersHolder.users?.find { it.id == id }
                        if (user != null) {
                            AvatarViewUtil.configureAvatarView(
                                id = user.id,
                                name = user.name,
                                color = user.photoBackgroundColor,
                                photoUrl = user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall,
                                avatarView = customAvatarView.avatarView,
                                progressDrawable = progressDrawable,
                                isDeleted = user.deleted,
                                status = user.status,
                            )
                        }
                    }
                }

                containerCL.addView(customAvatarView)
            }
        }

        // Without a colour, the filter is cleared on every bind so a recycled holder drops an old
        // tint; this path also tolerates a missing background.
        if (backgroundColor != null) {
            val drawable = (drawableBG ?: binding.root.background).mutate()
            val colorInt =
                binding.root.context.themeColor(ConditionalColoringColorsMapper.getColorRes(backgroundColor))
            drawable.colorFilter = PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
        } else {
            val drawable = (drawableBG ?: binding.root.background)?.mutate()
            drawable?.colorFilter =
                null
        }
    }
}
