/*
 * Draws the people assigned to a table cell as a row of overlapping 24.px avatars in a
 * ConstraintLayout, looking up each entry in the cached teams or users by id. If the row is too
 * narrow for everyone, avatars are added one at a time until the space left would not hold
 * another, and a count label for the rest is pinned to the right edge. Each bind first empties the
 * container, so a recycled holder keeps no avatars from a previous row.
 */
package com.valvivik.android.ui.adapter.view_holder

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.valvivik.android.R
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.databinding.TableItemPersonBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.px
import io.getstream.avatarview.AvatarView

class PersonViewHolder(private val binding: TableItemPersonBinding, private val width: Int) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Created once per holder and shared by every avatar this holder configures.
     */
    private val progressDrawable: CircularProgressDrawable = ProgressDrawable.createStandardProgressDrawable(binding.root.context)

    @SuppressLint("SetTextI18n")
    fun bind(people: List<AttributePerson>, onClick: () -> Unit) {
        binding.container.removeAllViews()
        // This is an integer estimate of how many avatars fit. With a width of 200.px, (200 - 26)
        // / 14 gives 12, so 13 or more people take the overflow path.
        if (((width-26.px) / 14.px) < people.size) {
            for (i in people.indices) {
                val avatar = AvatarView(itemView.context)
                avatar.id = i
                avatar.layoutParams = ConstraintLayout.LayoutParams(24.px, 24.px).apply {
                    // Each avatar's id is its index, so every avatar after the first is anchored
                    // to the previous one by id and shifted 14.px, which makes the 24.px circles
                    // overlap.
                    startToStart = if (i == 0) binding.container.id else i-1
                    topToTop = binding.container.id
                    bottomToBottom = binding.container.id

                    marginStart = if(i == 0) 8.px else 14.px
                }
                avatar.setAvatarBorderWidth(0)

                val person = people[i]
                if(person.team) {
                    // If the cache is null or has no matching id, the avatar is still added to the
                    // row but left unconfigured. The normal thumbnail is preferred over the small
                    // one.
                    TeamsHolder.teams?.firstOrNull { it1 -> it1.id == person.id }?.let { team ->
                        AvatarViewUtil.configureAvatarView(team.id, team.title, team.color, team.iconUrls?.thumbnailNormal ?: team.iconUrls?.thumbnailSmall, avatar, progressDrawable, true)
                    }
                } else {
                    UsersHolder.users?.firstOrNull { it1 -> it1.id == person.id }?.let { user ->
                        AvatarViewUtil.configureAvatarView(user.id, user.name, user.photoBackgroundColor, user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall, avatar, progressDrawable, true)
                    }
                }
                binding.container.addView(avatar)

                // The label is refilled and measured on every pass because its text, the number of
                // people not yet shown, changes its width.
                binding.more.text = itemView.context.getString(R.string.number_of_people, people.size-i-1)
                binding.more.measure(0,0)
                // Example: a width of 200.px and a label measuring 30.px leave 138.px, minus 14.px
                // for each avatar placed. This drops below 28.px at i = 8, so nine avatars are
                // drawn and the label shows the list size minus nine.
                val remainderWidth = (width - 32.px - binding.more.measuredWidth) - (14.px * (i))
                if(remainderWidth - 14.px < 14.px) {
                    // no room for another avatar, show the remaining count instead
                    val more = binding.more
                    more.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        topToTop = binding.container.id
                        bottomToBottom = binding.container.id
                        endToEnd = binding.container.id

                        marginEnd = 8.px
                    }
                    binding.container.addView(more)
                    break
                }
            }
        } else {
            // There is enough room, so every person gets an avatar, built the same way as above,
            // and the count label is never added.
            for (i in people.indices) {
                val avatar = AvatarView(itemView.context)
                avatar.id = i
                avatar.layoutParams = ConstraintLayout.LayoutParams(24.px, 24.px).apply {
                    startToStart = if (i == 0) binding.container.id else i-1
                    topToTop = binding.container.id
                    bottomToBottom = binding.container.id

                    marginStart = if(i == 0) 8.px else 14.px
                }
                avatar.setAvatarBorderWidth(0)

                val person = people[i]
                if(person.team) {
                    TeamsHolder.teams?.firstOrNull { it1 -> it1.id == person.id }?.let { team ->
                        AvatarViewUtil.configureAvatarView(team.id, team.title, team.color, team.iconUrls?.thumbnailNormal ?: team.iconUrls?.thumbnailSmall, avatar, progressDrawable, true)
                    }
                } else {
                    UsersHolder.users?.firstOrNull { it1 -> it1.id == person.id }?.let { user ->
                        AvatarViewUtil.configureAvatarView(user.id, user.name, user.photoBackgroundColor, user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall, avatar, progressDrawable, true)
                    }
                }
                binding.container.addView(avatar)
            }
        }

        binding.card.setOnClickListener {
            onClick()
        }
    }
}
