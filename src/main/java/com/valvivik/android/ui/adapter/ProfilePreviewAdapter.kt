/*
 * Shows a read-only profile preview as one flat list: the profile card at position 0, a section
 * header at 1, one row per field config, a second header, then one row per team. getItemViewType
 * maps each position to one of four row kinds, onCreateViewHolder inflates the matching binding,
 * and onBindViewHolder turns an adapter position into a list index by subtracting the fixed rows
 * before it. The inner holders read the adapter's user, userFields and listOfTeams directly, so
 * every row depends on the same current lists. refreshData only swaps those references and calls
 * no notify method, so rows already bound keep their old content until they are bound again.
 */
package com.valvivik.android.ui.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R as materialR
import com.valvivik.android.R
import com.valvivik.android.data.model.teams.TeamInfo
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserFieldConfig
import com.valvivik.android.data.model.users.UserFieldType
import com.valvivik.android.databinding.ItemProfilePreviewFieldBinding
import com.valvivik.android.databinding.ItemProfilePreviewSectionBinding
import com.valvivik.android.databinding.ItemProfilePreviewUserCardBinding
import com.valvivik.android.databinding.ItemProfileTeamBinding
import com.valvivik.android.ui.custom.TextDrawable
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.themeColor

/**
 * iconsTypeface is the font used to draw the glyph in each field row's icon; user may be null, in
 * which case the profile card is not filled in.
 */
class ProfilePreviewAdapter(
    private var user: User?,
    private var userFields: List<UserFieldConfig>,
    private var listOfTeams: List<TeamInfo>,
    private val iconsTypeface: Typeface?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * A field title or description equal to this value means the built-in string resource is
         * kept instead of the configured text.
         */
        private const val DEFAULT: String = "DEFAULT"
        private const val VIEW_TYPE_PROFILE = 0
        private const val VIEW_TYPE_FIELD = 1
        private const val VIEW_TYPE_SECTION = 2
        private const val VIEW_TYPE_TEAMS = 3
    }

    /**
     * Only the four view types from getItemViewType reach here; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_PROFILE ->
                ProfileImageViewHolder(ItemProfilePreviewUserCardBinding.inflate(inflater, parent, false))
            VIEW_TYPE_FIELD ->
                UserFieldViewHolder(ItemProfilePreviewFieldBinding.inflate(inflater, parent, false))
            VIEW_TYPE_SECTION ->
                ProfileSection(ItemProfilePreviewSectionBinding.inflate(inflater, parent, false))
            VIEW_TYPE_TEAMS ->
                ProfileTeams(ItemProfileTeamBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on the holder's class, which matches the view type chosen for the same
        // position.
        when (holder) {
            is ProfileImageViewHolder -> {
                holder.bind(user)
            }
            is UserFieldViewHolder -> {
                // Skips the profile card and the first header, so position 2 reads userFields[0].
                val itemPosition = position - 2
                val item = userFields[itemPosition]
                holder.bind(item)
            }
            is ProfileSection -> {
                holder.bind()
            }
            is ProfileTeams -> {
                // Skips the card, both headers and all field rows; with 4 fields the teams header
                // sits at 6, and position 7 gives 7 - 4 - 3 = 0, the first team.
                holder.bind(listOfTeams[position - userFields.size - 3])
            }
        }
    }


    /**
     * The 3 fixed rows are the card and the two headers, so both headers appear even when both
     * lists are empty.
     */
    override fun getItemCount(): Int = 3 + userFields.size + listOfTeams.size

    // Order: profile card, overview header, user fields, teams header, teams
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_PROFILE
            1 -> VIEW_TYPE_SECTION
            // Branches are tried in order, so position 1 is claimed first; with 3 fields, rows 2
            // to 4 are fields, 5 is the teams header and 6 onward are teams. With no fields, this
            // branch matches position 2 and the range below is empty.
            userFields.size + 2 -> VIEW_TYPE_SECTION
            in 2 until 2 + userFields.size -> VIEW_TYPE_FIELD
            else -> VIEW_TYPE_TEAMS
        }
    }

    fun refreshData(
        updatedUser: User?,
        updatedUserFields: List<UserFieldConfig>,
        updatedListOfTeams: List<TeamInfo>,
    ) {
        user = updatedUser
        userFields = updatedUserFields
        listOfTeams = updatedListOfTeams
    }

    /**
     * The id is only the position, so it says nothing about which user, field or team a row holds.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ProfileImageViewHolder(val binding: ItemProfilePreviewUserCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * When user is null nothing is assigned, so a reused holder keeps whatever it showed
         * before.
         */
        fun bind(user: User?) {
            if (user != null) {
                // Uses the normal thumbnail URL and falls back to the small one when the normal
                // one is null.
                AvatarViewUtil.configureAvatarView(
                    id = user.id,
                    name = user.name,
                    color = user.photoBackgroundColor,
                    photoUrl = user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall,
                    avatarView = binding.avatarView
                )
                binding.editAvatarView.isVisible = false
                binding.name.text = user.name.trim()
                binding.email.text = user.email
            }
        }

    }

    inner class UserFieldViewHolder(val binding: ItemProfilePreviewFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(userField: UserFieldConfig?) {
            // Field rows are not editable here; a tap only shows a hint snackbar, and the listener
            // is replaced on each bind.
            binding.root.setOnClickListener {
                binding.root.makeSnackbar(binding.root.context.getString(R.string.tap_edit_profile_to_edit_fields))
                    .show()
            }
            if (userField != null) {
                when (userField.type) {
                    UserFieldType.SYSTEM_TITLE -> {
                        setDefaultTitleAndDescription(
                            R.string.profile_title,
                            R.string.profile_title_hint,
                        )
                        // Defaults must be set first so that an editable field's configured title
                        // and description can overwrite them; only the title and location types do
                        // this.
                        checkForCustomTitleAndDescription(userField)
                        // A blank title is turned into null so nothing is written in place of the
                        // hint.
                        binding.fieldValue.setText(user?.title?.takeIf { it.isNotBlank() }?.trim())
                    }
                    UserFieldType.SYSTEM_TIMEZONE -> {
                        setDefaultTitleAndDescription(
                            R.string.profile_time_zone,
                            R.string.profile_timezone_hint,
                        )
                        binding.fieldValue.setText(user?.timeZone)
                    }
                    UserFieldType.SYSTEM_PHONE -> {
                        setDefaultTitleAndDescription(
                            R.string.profile_phone,
                            R.string.profile_phone_hint,
                        )
                        binding.fieldValue.setText(user?.phone?.trim())
                    }
                    UserFieldType.SYSTEM_MOBILE_PHONE -> {
                        setDefaultTitleAndDescription(
                            R.string.profile_mobile,
                            R.string.profile_mobile_hint,
                        )
                        binding.fieldValue.setText(user?.mobilePhone?.trim())
                    }
                    UserFieldType.SYSTEM_SKYPE -> {
                        setDefaultTitleAndDescription(
                            R.string.profile_skype,
                            R.string.profile_skype_hint,
                        )
                        binding.fieldValue.setText(user?.skype?.trim())
                    }
                    UserFieldType.SYSTEM_LOCATION -> {
                        setDefaultTitleAndDescription(
                            R.string.profile_location,
                            R.string.profile_location_hint,
                        )
                        checkForCustomTitleAndDescription(userField)
                        binding.fieldValue.setText(user?.location?.trim())
                    }
                    UserFieldType.SYSTEM_BIRTHDAY -> {
                        setDefaultTitleAndDescription(
                            R.string.profile_birthday,
                            R.string.profile_birthday_hint,
                        )
                        // The user's birthday, which may be null, goes straight to DateFormatter,
                        // whose output becomes the shown text.
                        binding.fieldValue.setText(DateFormatter.convertDateToProfileFormat(user?.birthDay))
                    }
                    UserFieldType.SYSTEM_WORK_ANNIVERSARY -> {
                        setDefaultTitleAndDescription(
                            R.string.profile_anniversary,
                            R.string.profile_anniversary_hint,
                        )
                        binding.fieldValue.setText(
                            DateFormatter.convertDateToProfileFormat(
                                user?.workAnniversary,
                            )
                        )
                    }
                    // Custom field types take their title and hint from the config with no DEFAULT
                    // check, and their value from the user's customFields map under the config's
                    // key.
                    UserFieldType.STRING,
                    UserFieldType.NUMBER,
                    UserFieldType.DATE,
                    UserFieldType.DATE_TIME -> {
                        setCustomFieldTitleAndDescription(
                            title = userField.title,
                            hint = userField.description,
                            value = user?.customFields?.get(userField.key),
                        )
                    }
                    else -> {}
                }
                // The icon is set for every non-null config, including types that fall through to
                // the empty branch and keep their previous title, hint and value.
                binding.setStartIconDrawable(userField)
            }
            // Fields occupy positions 2 to userFields.size + 1, so the divider is hidden only
            // under the last field; with 3 fields that is position 4.
            binding.divider.isVisible =
                absoluteAdapterPosition != userFields.size + 1
        }

        /**
         * A non-null icon string is drawn uppercased in iconsTypeface inside a round drawable with
         * the theme background colour; otherwise a fixed profile-title drawable is used.
         */
        private fun ItemProfilePreviewFieldBinding.setStartIconDrawable(userField: UserFieldConfig) {
            fieldIcon.setImageDrawable(
                if (userField.icon != null) {
                    TextDrawable.builder().beginConfig()
                        ?.useFont(iconsTypeface)
                        ?.fontSize(getPx(23))
                        ?.textColor(
                            fieldIcon.context.themeColor(materialR.attr.colorOnSurfaceVariant)
                        )
                        ?.toUpperCase()
                        ?.endConfig()
                        ?.buildRound(
                            userField.icon!!,
                            fieldIcon.context.themeColor(materialR.attr.background)
                        )
                } else ContextCompat.getDrawable(fieldIcon.context, R.drawable.ic_profile_title)
            )
        }

        /**
         * Only fields marked editable override the defaults, and each part is checked separately;
         * a null title is not equal to DEFAULT, so it clears the title text.
         */
        private fun checkForCustomTitleAndDescription(item: UserFieldConfig) {
            if (item.editable == true) {
                if (item.title != DEFAULT) {
                    binding.fieldTitle.text = item.title?.trim()
                }
                if (item.description != DEFAULT) {
                    binding.fieldValue.hint = item.description?.trim()
                }
            }
        }

        /**
         * Despite its name, the second parameter is a string resource shown as the value's hint,
         * not as its text.
         */
        private fun setDefaultTitleAndDescription(title: Int, value: Int) {
            binding.fieldTitle.text = binding.fieldTitle.context.getString(title)
            binding.fieldValue.hint = binding.fieldValue.context.getString(value)
        }

        /**
         * The value default applies only when the argument is omitted; the caller above always
         * passes one, so a missing custom field value arrives as null.
         */
        private fun setCustomFieldTitleAndDescription(
            title: String?,
            hint: String?,
            value: String? = "",
        ) {
            binding.fieldTitle.text = title?.trim()
            binding.fieldValue.hint = hint?.trim()
            binding.fieldValue.setText(value?.trim())
        }
    }

    inner class ProfileSection(val binding: ItemProfilePreviewSectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The header text is chosen by position: 1 is the overview header, and any other
            // position, which getItemViewType makes userFields.size + 2, is the teams header.
            if (absoluteAdapterPosition == 1)
                binding.labelSection.text = binding.labelSection.context.getString(R.string.overview)
            else binding.labelSection.text = binding.labelSection.context.getString(R.string.teams)
        }

    }

    inner class ProfileTeams(val binding: ItemProfileTeamBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Created once per holder and passed to every avatar set up in bind, rather than made anew
         * on each bind.
         */
        private val progressDrawable = ProgressDrawable.createStandardProgressDrawable(binding.root.context)
        fun bind(teamInfo: TeamInfo) {
            AvatarViewUtil.configureAvatarView(
                id = teamInfo.id,
                name = teamInfo.title,
                color = teamInfo.color,
                photoUrl = teamInfo.iconUrls?.thumbnailNormal ?: teamInfo.iconUrls?.thumbnailSmall,
                avatarView = binding.teamIcon,
                progressDrawable = progressDrawable,
            )
            // The team title goes through removeConsecutiveWhitespaces before it is shown.
            binding.teamName.text = teamInfo.title.removeConsecutiveWhitespaces()
            // memberCount converted with toInt picks the plural form, and the unconverted
            // memberCount is the format argument, so 1 selects the singular form.
            binding.teamMembers.text =
                binding.root.context.resources.getQuantityString(
                    R.plurals.members,
                    teamInfo.memberCount.toInt(),
                    teamInfo.memberCount,
                )

            // The last team sits at userFields.size + 2 + listOfTeams.size; with 3 fields and 2
            // teams that is 7, so only that row hides its divider.
            binding.divider.isVisible =
                absoluteAdapterPosition != userFields.size + 2 + listOfTeams.size
        }
    }
}
