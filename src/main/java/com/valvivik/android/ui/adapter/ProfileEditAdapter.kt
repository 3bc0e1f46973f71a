/*
 * Drives an editable profile screen in a RecyclerView. Position 0 shows a user card with avatar,
 * name and email, and each later position shows one configured user field, so adapter position p
 * maps to userFields[p - 1]. Both holders read their values from the shared userEdit object when
 * bound, and write typed text back into it only while the edited view has focus, so text set
 * during binding is not copied back. Date, timezone, avatar and clear actions are passed on
 * through ProfileEditInterface with the holder's adapter position. Plain text, date and timezone
 * fields share one layout, so each bind first resets state that a recycled view may still carry
 * from another field type.
 */
package com.valvivik.android.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.textfield.TextInputLayout
import com.valvivik.android.R
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.model.timezone.TimeZoneResponse
import com.valvivik.android.data.model.users.UserEdit
import com.valvivik.android.data.model.users.UserFieldConfig
import com.valvivik.android.data.model.users.UserFieldType
import com.valvivik.android.databinding.ItemProfileEditFieldBinding
import com.valvivik.android.databinding.ItemProfileEditUserCardBinding
import com.valvivik.android.ui.custom.TextDrawable
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.InputValidation
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.px
import com.valvivik.android.utils.themeColor
import java.time.ZoneId
import java.util.Locale

/**
 * The holders' text watchers change userEdit in place. A null userEdit leaves the card unbound and
 * turns every write into a no-op. migratedToCake is read each time the card binds, so a change
 * shows only after that row is bound again.
 */
class ProfileEditAdapter(
    private var userEdit: UserEdit?,
    private val userFields: List<UserFieldConfig>,
    private val listener: ProfileEditInterface,
    private val iconsTypeface: Typeface?,
    var migratedToCake: Boolean,
    private val timezones: TimeZoneResponse?,
) :
    RecyclerView.Adapter<ViewHolder>() {

    companion object {
        /**
         * Marker in a field's title or description meaning keep the built-in hint or keep the text
         * already set; see setFieldTitleAndDescription.
         */
        private const val DEFAULT = "DEFAULT"
        private const val VIEW_TYPE_FIELD = 1
        /**
         * The card always takes position 0, because getItemViewType returns this type only there.
         */
        private const val VIEW_TYPE_PROFILE = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_PROFILE -> {
                ItemProfileEditUserCardBinding.inflate(inflater, parent, false)
                    .let { ProfileImageViewHolder(it) }
            }
            VIEW_TYPE_FIELD -> {
                ItemProfileEditFieldBinding.inflate(inflater, parent, false)
                    .let { UserFieldEditViewHolder(it) }
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the card, so an empty userFields still gives one row.
        return userFields.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is ProfileImageViewHolder -> {
                holder.bind(userEdit)
            }
            is UserFieldEditViewHolder -> {
                // Shifts by one because position 0 is the card; for example, position 3 binds
                // userFields[2].
                val userField = userFields[position - 1]
                holder.bind(userField)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position.let {
            when (it) {
                0 -> {
                    VIEW_TYPE_PROFILE
                }
                else -> {
                    VIEW_TYPE_FIELD
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they identify rows by place, not by field.
        return position.toLong()
    }

    /**
     * Without this, a focused EditText scrolled off screen would keep the keyboard open for a view
     * the user can no longer see.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is UserFieldEditViewHolder -> {
                if (holder.binding.fieldValue.hasFocus()) {
                    holder.binding.fieldValue.clearFocusAndHideKeyboard()
                }
            }
            is ProfileImageViewHolder -> {
                if (holder.binding.name.hasFocus()) {
                    holder.binding.name.clearFocusAndHideKeyboard()
                }
            }
        }
    }

    /**
     * Each callback gets the holder's absolute adapter position so the host can act on that row.
     * onProfileNameChanging receives true while the name shows a validation error.
     */
    interface ProfileEditInterface {
        fun onTimezoneClicked(position: Int)
        fun onProfileNameChanging(shouldDisableSave: Boolean)
        fun onFieldCleared(enumType: UserFieldType, position: Int)
        fun onProfileImageClicked(position: Int)
        fun onDatePickerClicked(
            enumType: UserFieldType?,
            date: String?,
            position: Int,
        )
    }

    inner class UserFieldEditViewHolder(val binding: ItemProfileEditFieldBinding) :
        ViewHolder(binding.root) {
        /**
         * A null config binds nothing and leaves the recycled view as it was. Each branch sets the
         * hint and text from the field config or from userEdit. After that, the start icon and the
         * text watcher are attached for every type.
         */
        fun bind(userField: UserFieldConfig?) {
            userField?.let { item ->
                binding.fieldTitle.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
                binding.fieldTitle.isEndIconVisible = false
                // This tag is temporary. listenAndSaveTextChanges replaces it with the field key
                // at the end of bind, and the click and focus checks below read the tag when the
                // event fires, so they see the key.
                binding.fieldValue.tag = item.type
                // Plain text fields: reset state left over from a recycled picker field
                if (item.type != UserFieldType.SYSTEM_BIRTHDAY &&
                    item.type != UserFieldType.SYSTEM_WORK_ANNIVERSARY &&
                    item.type != UserFieldType.DATE &&
                    item.type != UserFieldType.DATE_TIME &&
                    item.type != UserFieldType.SYSTEM_TIMEZONE
                ) {
                    binding.fieldTitle.helperText = null
                    binding.fieldTitle.isErrorEnabled = false
                    binding.fieldTitle.error = null
                    binding.fieldValue.apply {
                        inputType = InputType.TYPE_CLASS_TEXT
                        setOnClickListener(null)
                        error = null
                    }
                }
                when (item.type) {
                    // Custom fields take their value from userEdit.customFields by key. A missing
                    // key gives null, which empties the field.
                    UserFieldType.STRING, UserFieldType.NUMBER -> {
                        setCustomFieldTitleAndDescription(
                            item.title,
                            userEdit?.customFields?.get(
                                item.key,
                            ),
                        )
                    }
                    UserFieldType.SYSTEM_TITLE -> {
                        // setFieldTitleAndDescription may set text from the config, but the
                        // setText right after it replaces that text with the user's own value.
                        setFieldTitleAndDescription(item, R.string.profile_title)
                        // A blank title is shown as an empty field.
                        binding.fieldValue.setText(
                            userEdit?.title?.takeIf { it.isNotBlank() },
                        )
                    }
                    UserFieldType.SYSTEM_PHONE -> {
                        setDefaultTitle(R.string.profile_phone)
                        binding.fieldValue.setText(
                            userEdit?.phone,
                        )
                    }
                    UserFieldType.SYSTEM_MOBILE_PHONE -> {
                        setDefaultTitle(R.string.profile_mobile)
                        binding.fieldValue.setText(
                            userEdit?.mobilePhone,
                        )
                    }
                    UserFieldType.SYSTEM_SKYPE -> {
                        setDefaultTitle(R.string.profile_skype)
                        binding.fieldValue.setText(
                            userEdit?.skype,
                        )
                    }
                    UserFieldType.SYSTEM_LOCATION -> {
                        // As with the title, the user's location set next replaces any text taken
                        // from the config description.
                        setFieldTitleAndDescription(item, R.string.profile_location)
                        binding.fieldValue.setText(
                            userEdit?.location,
                        )
                    }
                    // These fields cannot be typed in: TYPE_NULL keeps the keyboard away, and a
                    // tap asks the host for a picker, passing the config's description as the
                    // date.
                    UserFieldType.DATE, UserFieldType.DATE_TIME -> {
                        setCustomFieldTitleAndDescription(
                            item.title,
                            userEdit?.customFields?.get(
                                item.key,
                            ),
                        )
                        binding.fieldTitle.isErrorEnabled = false
                        binding.fieldTitle.error = null
                        binding.fieldValue.apply {
                            this.inputType = InputType.TYPE_NULL
                            setOnClickListener {
                                listener.onDatePickerClicked(
                                    item.type,
                                    item.description,
                                    absoluteAdapterPosition,
                                )
                            }
                        }
                        // Shows the expected date format, the same as the birthday and anniversary
                        // rows.
                        binding.fieldTitle.helperText =
                            binding.fieldTitle.context.getString(R.string.month_day_year)
                    }
                    UserFieldType.SYSTEM_BIRTHDAY -> {
                        setDefaultTitle(R.string.profile_birthday)
                        binding.fieldValue.apply {
                            // The stored date is formatted through DateFormatter, and the result
                            // decides below whether a clear icon appears.
                            setText(
                                DateFormatter.convertDateToProfileFormat(
                                    userEdit?.birthDay,
                                ),
                            )
                            inputType = InputType.TYPE_NULL
                            // Both focus and click open the picker, so a tap works whether or not
                            // the field already had focus. The tag holds the field key by then, so
                            // the picker opens only when that key equals the type name, ignoring
                            // case.
                            setOnFocusChangeListener { _, hasFocus ->
                                if (hasFocus && binding.fieldValue.tag.toString()
                                    .equals("SYSTEM_BIRTHDAY", ignoreCase = true)
                                ) {
                                    openDatePicker(
                                        item,
                                        UserFieldType.SYSTEM_BIRTHDAY,
                                    )
                                }
                            }
                            setOnClickListener {
                                if (binding.fieldValue.tag.toString()
                                    .equals("SYSTEM_BIRTHDAY", ignoreCase = true)
                                ) {
                                    openDatePicker(
                                        item,
                                        UserFieldType.SYSTEM_BIRTHDAY,
                                    )
                                }
                            }
                        }
                        // The clear icon appears only when a date is shown. Tapping it drops focus
                        // first, then tells the host which system date to clear.
                        if (!binding.fieldValue.text.isNullOrEmpty()) {
                            binding.fieldTitle.endIconMode = TextInputLayout.END_ICON_CUSTOM
                            binding.fieldTitle.isEndIconVisible = true
                            binding.fieldTitle.setEndIconOnClickListener {
                                binding.fieldValue.clearFocus()
                                if (item.type == UserFieldType.SYSTEM_BIRTHDAY) {
                                    listener.onFieldCleared(
                                        UserFieldType.SYSTEM_BIRTHDAY,
                                        absoluteAdapterPosition,
                                    )
                                }
                            }
                        }
                        binding.fieldTitle.isErrorEnabled = false
                        binding.fieldTitle.error = null
                        binding.fieldTitle.helperText =
                            binding.fieldTitle.context.getString(R.string.month_day_year)
                    }
                    // Works the same way as the birthday branch, but reads and clears
                    // workAnniversary.
                    UserFieldType.SYSTEM_WORK_ANNIVERSARY -> {
                        setDefaultTitle(R.string.profile_anniversary)
                        binding.fieldValue.apply {
                            setText(
                                DateFormatter.convertDateToProfileFormat(
                                    userEdit?.workAnniversary,
                                ),
                            )
                            inputType = InputType.TYPE_NULL
                            setOnFocusChangeListener { _, hasFocus ->
                                if (hasFocus && binding.fieldValue.tag.toString()
                                    .equals("SYSTEM_WORK_ANNIVERSARY", ignoreCase = true)
                                ) {
                                    openDatePicker(
                                        item,
                                        UserFieldType.SYSTEM_WORK_ANNIVERSARY,
                                    )
                                }
                            }
                            setOnClickListener {
                                if (binding.fieldValue.tag.toString()
                                    .equals("SYSTEM_WORK_ANNIVERSARY", ignoreCase = true)
                                ) {
                                    openDatePicker(
                                        item,
                                        UserFieldType.SYSTEM_WORK_ANNIVERSARY,
                                    )
                                }
                            }
                        }
                        if (!binding.fieldValue.text.isNullOrEmpty()) {
                            binding.fieldTitle.endIconMode = TextInputLayout.END_ICON_CUSTOM
                            binding.fieldTitle.isEndIconVisible = true
                            binding.fieldTitle.setEndIconOnClickListener {
                                binding.fieldValue.clearFocus()
                                if (item.type == UserFieldType.SYSTEM_WORK_ANNIVERSARY) {
                                    listener.onFieldCleared(
                                        UserFieldType.SYSTEM_WORK_ANNIVERSARY,
                                        absoluteAdapterPosition,
                                    )
                                }
                            }
                        }
                        binding.fieldTitle.isErrorEnabled = false
                        binding.fieldTitle.error = null
                        binding.fieldTitle.helperText =
                            binding.fieldTitle.context.getString(R.string.month_day_year)
                    }
                    UserFieldType.SYSTEM_TIMEZONE -> {
                        setDefaultTitle(R.string.profile_time_zone)
                        binding.fieldValue.apply {
                            // Shows the display name of the zone whose id equals the user's zone.
                            // If no list was given or nothing matches, the id UTC is shown.
                            setText(
                                timezones?.zones?.firstOrNull {
                                    userEdit?.timeZone == it.zoneId
                                }?.displayName ?: ZoneId.of("UTC").id,
                            )
                            setTextIsSelectable(false)
                            inputType = InputType.TYPE_NULL
                            setOnClickListener {
                                if (binding.fieldValue.tag.toString()
                                    .equals("SYSTEM_TIMEZONE", ignoreCase = true)
                                ) {
                                    listener.onTimezoneClicked(absoluteAdapterPosition)
                                }
                            }
                            // Focus opens the selector once and is then dropped, so the next focus
                            // opens it again.
                            setOnFocusChangeListener { _, hasFocus ->
                                if (hasFocus && binding.fieldValue.tag.toString()
                                    .equals("SYSTEM_TIMEZONE", ignoreCase = true)
                                ) {
                                    listener.onTimezoneClicked(absoluteAdapterPosition)
                                    clearFocus()
                                }
                            }
                        }
                        binding.fieldTitle.apply {
                            endIconMode = TextInputLayout.END_ICON_CUSTOM
                            endIconDrawable = ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_arrow_drop_down,
                            )
                            // A user with no zone is compared as UTC. If the offset for the user's
                            // zone differs from the device zone's offset, a warning is shown as
                            // the error. For example, a user in UTC on a device set to a zone with
                            // a non-zero offset sees the warning.
                            val userTimezone = userEdit?.timeZone ?: ZoneId.of("UTC").id
                            val offset1 = UserTimezone.getTimezoneOffset(userTimezone)
                            val offset2 = UserTimezone.getTimezoneOffset(ZoneId.systemDefault().id)
                            if (offset1 != offset2) {
                                error =
                                    context.getString(
                                        R.string.timezone_not_aligned,
                                    )
                                isErrorEnabled = true
                            } else {
                                error = null
                                isErrorEnabled = false
                            }
                        }
                    }
                    else -> {}
                }
                // These two calls run for every type, including the else branch.
                setStartIconDrawable(binding, item)
                listenAndSaveTextChanges(binding, item)
            }
        }

        /**
         * Reads the stored date from userEdit when called, not when bound, so a date chosen after
         * the bind is passed on. Any type other than the two system dates sends null.
         */
        private fun openDatePicker(
            it: UserFieldConfig,
            date: UserFieldType,
        ) {
            // Does nothing when the config's type differs from the requested picker.
            if (it.type == date) {
                val birthday: String? = when (date) {
                    UserFieldType.SYSTEM_BIRTHDAY -> {
                        userEdit?.birthDay
                    }
                    UserFieldType.SYSTEM_WORK_ANNIVERSARY -> {
                        userEdit?.workAnniversary
                    }
                    else -> {
                        null
                    }
                }
                listener.onDatePickerClicked(date, birthday, absoluteAdapterPosition)
            }
        }

        /**
         * Starts from the built-in hint. For an editable config, a title or description other than
         * DEFAULT replaces the hint or the text, trimmed. A null title also differs from DEFAULT,
         * so it sets a null hint.
         */
        private fun setFieldTitleAndDescription(item: UserFieldConfig, title: Int) {
            setDefaultTitle(title)
            if (item.editable == true) {
                if (item.title != DEFAULT) {
                    binding.fieldTitle.hint = item.title?.trim()
                }
                if (item.description != DEFAULT) {
                    binding.fieldValue.setText(item.description?.trim())
                }
            }
        }

        private fun setStartIconDrawable(
            binding: ItemProfileEditFieldBinding,
            userField: UserFieldConfig,
        ) {
            // A config icon is drawn as a round text drawable in iconsTypeface at 23 px, coloured
            // with colorOnSurfaceVariant on the theme background. Without an icon, a fixed profile
            // drawable is used.
            userField.icon?.let {
                binding.fieldTitle.startIconDrawable = TextDrawable.builder()
                    .beginConfig()
                    ?.useFont(iconsTypeface)
                    ?.fontSize(23.px)
                    ?.textColor(
                        binding.fieldValue.context.themeColor(
                            com.google.android.material.R.attr.colorOnSurfaceVariant,
                        ),
                    )
                    ?.toUpperCase()
                    ?.endConfig()
                    ?.buildRound(
                        userField.icon!!,
                        binding.fieldValue.context.themeColor(
                            com.google.android.material.R.attr.background,
                        ),
                    )
            } ?: kotlin.run {
                binding.fieldTitle.startIconDrawable = ContextCompat.getDrawable(
                    binding.fieldTitle.context,
                    R.drawable.ic_profile_title,
                )
            }
        }

        private fun listenAndSaveTextChanges(
            binding: ItemProfileEditFieldBinding,
            userField: UserFieldConfig,
        ) {
            // The key replaces the type tag set in bind. afterTextChanged reads it back to decide
            // where the text is stored.
            binding.fieldValue.tag = userField.key
            binding.fieldValue.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // The focus check tells typing apart from setText during bind, which also
                    // fires this watcher but must not be written back.
                    if (binding.fieldValue.hasFocus()) {
                        val value = binding.fieldValue.text.toString()
                        val key = binding.fieldValue.tag.toString()
                        // A key that names a UserFieldType, ignoring case, is a system field
                        // stored in a userEdit property; any other key is a custom field. For
                        // example, key system_phone becomes SYSTEM_PHONE and is written to phone,
                        // while a key such as phone goes into customFields.
                        if (UserFieldType.values().any {
                            it.name == key.uppercase(
                                    Locale.ROOT,
                            )
                        }
                        ) {
                            // System types that are not plain text, such as the date and timezone
                            // types, are not stored here.
                            when (key.uppercase(Locale.ROOT).run { UserFieldType.valueOf(this) }) {
                                UserFieldType.SYSTEM_TITLE -> userEdit?.title = value
                                UserFieldType.SYSTEM_PHONE -> userEdit?.phone = value
                                UserFieldType.SYSTEM_MOBILE_PHONE -> userEdit?.mobilePhone = value
                                UserFieldType.SYSTEM_SKYPE -> userEdit?.skype = value
                                UserFieldType.SYSTEM_LOCATION -> userEdit?.location = value
                                else -> {
                                    // ignore
                                }
                            }
                        } else {
                            // When customFields is null, custom edits are dropped. Watchers added
                            // in earlier binds of this view hold an older userField, so the key
                            // comparison stops them from writing under the current key.
                            userEdit?.customFields?.let {
                                if (binding.fieldValue.hasFocus() && key == userField.key) it[key] = value
                            }
                        }
                    }
                }
            })
        }

        private fun setDefaultTitle(title: Int) {
            binding.fieldTitle.hint =
                binding.fieldTitle.context.getString(
                    title,
                )
        }

        /**
         * Callers always pass a value, and a null value empties the field.
         */
        private fun setCustomFieldTitleAndDescription(title: String?, value: String? = "") {
            binding.fieldTitle.hint = title?.trim()
            binding.fieldValue.setText(value)
        }
    }

    inner class ProfileImageViewHolder(val binding: ItemProfileEditUserCardBinding) :
        ViewHolder(binding.root) {
        /**
         * A null user leaves the card as it was last bound.
         */
        fun bind(user: UserEdit?) {
            user?.run {
                // Uses the normal thumbnail and falls back to the small one.
                AvatarViewUtil.configureAvatarView(
                    this.id,
                    this.name,
                    this.photoBackgroundColor,
                    this.photoUrls?.thumbnailNormal ?: this.photoUrls?.thumbnailSmall,
                    binding.avatarView,
                )
                // Darkens the edit badge with a translucent black tint, alpha 150 of 255.
                binding.editAvatarView.background.setTint(Color.argb(150, 0, 0, 0))
                binding.editAvatarView.visibility = View.VISIBLE
                binding.name.setText(name)
                binding.email.setText(email)
                binding.name.isClickable = true
                binding.name.isCursorVisible = true
                binding.editAvatarView.setOnClickListener { listener.onProfileImageClicked(absoluteAdapterPosition) }
                binding.fieldName.startIconDrawable =
                    ContextCompat.getDrawable(binding.fieldName.context, R.drawable.ic_profile_name)
                // Name editing is disabled while migratedToCake is true.
                binding.fieldName.isEnabled = !migratedToCake
                // Validating at bind reports the starting state to the host, so a name that is
                // already invalid is flagged before any typing.
                validateProfileName(binding)
                binding.name.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        validateProfileName(binding)
                        // Validation runs on every change, but the name is written to the user
                        // only while the field has focus, for the same reason as in the field
                        // watcher.
                        if (binding.name.hasFocus()) this@run.name = binding.name.text.toString()
                    }
                })
            }
        }

        fun validateProfileName(binding: ItemProfileEditUserCardBinding) {
            // Reads the text through fieldName's editText; a missing edit text counts as an empty
            // name.
            val text = binding.fieldName.editText?.text?.toString().orEmpty()
            val error = InputValidation.validateName(text, true)?.asString(binding.fieldName.context)
            // A non-null message turns the error on and shows it. The host is told true, which its
            // parameter name reads as disabling save, only while an error is shown.
            binding.fieldName.isErrorEnabled = error != null
            if (binding.fieldName.isErrorEnabled) binding.fieldName.error = error
            listener.onProfileNameChanging(binding.fieldName.isErrorEnabled)
        }
    }
}
