package com.valvivik.android.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.valvivik.android.R
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.utils.glide.PersonIconRequestListener
import io.getstream.avatarview.AvatarView
import kotlin.math.abs

object AvatarViewUtil {

    /**
     * Shows a person, team, space or workspace: its photo when there is a URL (the progress
     * drawable while it loads), otherwise its initials on its color. A deleted account shows the
     * deleted-account icon; an inactive, not deleted user is dimmed. [renderIndicator] runs once
     * the avatar shows its final content.
     */
    fun configureAvatarView(
        id: Long = 0L,
        name: String?,
        color: String? = null,
        photoUrl: String?,
        avatarView: AvatarView,
        progressDrawable: Drawable? = null,
        isDeleted: Boolean? = false,
        status: UserStatus? = null,
        renderIndicator: (() -> Unit)? = null,
    ) {
        val context = avatarView.context
        // Only an inactive user who is not deleted is dimmed. Every other case resets the view to
        // full opacity, which a recycled view needs.
        avatarView.alpha = if (status == UserStatus.INACTIVE && isDeleted != true) 0.38f else 1f
        // A recycled view may still be loading another person's photo.
        Glide.with(avatarView).clear(avatarView)

        if (isDeleted == true) {
            // The initials are cleared so that only the deleted-account icon shows.
            avatarView.avatarInitials = null
            avatarView.setImageResource(R.drawable.ic_account_deleted)
            renderIndicator?.invoke()
            return
        }

        // A null or blank name gives empty initials.
        avatarView.avatarInitials = initials(name)
        avatarView.avatarInitialsBackgroundColor = backgroundColor(context, id, color)
        if (photoUrl.isNullOrBlank()) {
            // This clears any earlier image so the initials show.
            avatarView.setImageDrawable(null)
            // The indicator is called right away, since there is nothing to load.
            renderIndicator?.invoke()
        } else {
            // A failed load leaves no image, so the initials show.
            Glide.with(avatarView)
                .load(photoUrl)
                .placeholder(progressDrawable)
                .listener(
                    PersonIconRequestListener(
                        onFailed = {
                            avatarView.post {
                                avatarView.setImageDrawable(null)
                                renderIndicator?.invoke()
                            }
                        },
                        onSuccess = { avatarView.post { renderIndicator?.invoke() } },
                    )
                )
                .into(avatarView)
        }
    }

    /**
     * The first letters of the first two words, e.g. "ada lovelace" gives "AL".
     */
    private fun initials(name: String?): String =
        name.orEmpty().trim().split(Regex("\\s+"))
            .filter { it.isNotEmpty() }
            .take(2)
            .joinToString("") { it.first().uppercase() }

    /**
     * Photo background names resolve through the theme, item color names to their colors; without
     * a known name the color is picked from the photo backgrounds by id, so it stays the same for
     * one person.
     */
    private fun backgroundColor(context: Context, id: Long, color: String?): Int {
        // A name found among the photo backgrounds wins over the same name among the item colors.
        PhotoBackgroundColorsMapper.getColors()[color]?.let { return context.themeColor(it) }
        ColorsMapper.COLORS[color]?.let { return ContextCompat.getColor(context, it) }
        val palette = PhotoBackgroundColorsMapper.getColors().values.toList()
        // For example, id 7 with 5 palette colors picks index 2, and id -7 picks the same color.
        return context.themeColor(palette[(abs(id) % palette.size).toInt()])
    }
}
