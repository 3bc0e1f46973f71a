/*
 * Holds the state of the profile edit screen and performs its saves. On construction it loads the
 * icon list and typeface, then combines five repository flows (signed-in user, field config,
 * feature access, workspace info, timezones) into ProfileFragmentState. The first successful user
 * seeds a mutable UserEdit and an untouched User snapshot. Picker callbacks for birthday,
 * anniversary, photo and timezone write each change into both that UserEdit and the displayed
 * state. The fragment later passes the edited user to one of the three save methods, which may
 * first upload or remove the photo and then call saveChanges; results come back as loading flags
 * in the state and as one-shot events on a channel.
 */
package com.valvivik.android.ui.profile.edit

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.timezone.TimeZoneResponse
import com.valvivik.android.data.model.users.ProfileIcon
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserEdit
import com.valvivik.android.data.model.users.UserFieldType
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.profile.ProfileFragmentEvent
import com.valvivik.android.ui.profile.ProfileFragmentState
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.MultipartBody

private const val DEFAULT_USER_FIELDS_TYPE = "SYSTEM"

class ProfileEditViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val usersRepository: UsersRepository,
    private val workspaceRepository: WorkspaceRepository
) : BaseViewModel() {

    /**
     * This is the single source of UI state. Every method below changes it through update or a
     * copy of the current value, so unrelated fields survive.
     */
    private val _profileFragmentStateFlow = MutableStateFlow(ProfileFragmentState())
    val profileFragmentStateFlow: StateFlow<ProfileFragmentState> = _profileFragmentStateFlow

    /**
     * This is a default rendezvous channel: each send suspends the calling coroutine until the
     * fragment receives the event, and each event reaches only one collector.
     */
    private val _profileFragmentEvents = Channel<ProfileFragmentEvent>()
    val profileFragmentEvents = _profileFragmentEvents.receiveAsFlow()

    var itemChangedPosition = -1

    /**
     * Parsed from icons.json. It stays null if assets are unavailable, and then no field gets an
     * icon glyph.
     */
    private var listOfProfileIcons: MutableList<ProfileIcon>? = null

    var iconsTypeface: Typeface? = null
        private set

    /**
     * userEdit collects the pending edits, and userEditInit is the snapshot that
     * shouldShowDiscardChanges compares them with. Both are null until the first successful user
     * load, and again after dismissChanges.
     */
    private var userEdit: UserEdit? = null
    private var userEditInit: User? = null

    /**
     * Read once at construction. areCustomFieldsLost compares it with a fresh read after a save.
     */
    private val areCustomFieldsAvailable = FeaturesAccessHolder.areCustomUserFieldsAvailable()

    /**
     * The icon list must be loaded before observeUserFlow starts, because the combined flow maps
     * field icons through it.
     */
    init {
        setListOfProfileIcons()
        setIconsTypeface()

        observeUserFlow()
    }

    private fun observeUserFlow() {
        viewModelScope.launch {
            val userFlow = usersRepository.getAuthUser()
            val userFields = usersRepository.getUserFieldConfigFlow()
            val getFeaturesFlow = workspaceRepository.getWorkspaceFeatureAccessFlow()
            val getWorkspaceFlow = workspaceRepository.getWorkspaceInfoFlow()
            val timeZoneFlow = usersRepository.getTimezones()

            // combine waits until each of the five flows has emitted once. After that it reruns
            // the lambda whenever any of them emits, using the latest value of each.
            combine(
                userFlow,
                userFields,
                getFeaturesFlow,
                getWorkspaceFlow,
                timeZoneFlow
            ) { user, customFields, features, workspace, timeZone ->

                if (user is Resource.Success && customFields is Resource.Success &&
                    features is Resource.Success && workspace is Resource.Success &&
                    timeZone is Resource.Success
                ) {
                    // The state is updated only when both the field config and the user payload
                    // are non-null.
                    customFields.data?.let { fields ->
                        user.data?.let { usr ->
                            setUserEditAndUserEditInit(usr.user)

                            // Without custom-field access, only fields whose type name starts with
                            // SYSTEM (ignoring case) are kept, and a field with a null type is
                            // dropped.
                            val userFieldsToShow =
                                if (areCustomFieldsAvailable) {
                                    fields
                                } else {
                                    fields.filter {
                                        it.type?.name?.startsWith(
                                            "SYSTEM",
                                            true
                                        )
                                            ?: false
                                    }
                                }

                            // the icon's unicode is a hex code point of a glyph in the icons font
                            val customFieldsWithIcons =
                                userFieldsToShow
                                    .map { userFieldConfig ->
                                        val profileIcon =
                                            listOfProfileIcons?.firstOrNull { profileIcon -> profileIcon.name == userFieldConfig.icon }

                                        // For example, a unicode of "e800" parses to 59392 and
                                        // becomes the one-char string U+E800. Fields whose icon
                                        // name is not in the list get a null icon.
                                        userFieldConfig.copy(
                                            icon = profileIcon?.unicode?.let {
                                                Integer.parseInt(it, 16)
                                                    .toChar().toString()
                                            })
                                    }

                            // The user's stored zoneId is swapped for the matching zone's
                            // displayName, falling back to "UTC" when no zone matches. The email
                            // system field is left out of the shown fields.
                            _profileFragmentStateFlow.update {
                                it.copy(
                                    user = usr.user.copy(
                                        timeZone = timeZone.data?.zones?.firstOrNull { zone -> zone.zoneId == usr.user.timeZone }?.displayName ?: ZoneId.of("UTC").id
                                    ),
                                    userFields = customFieldsWithIcons.filterNot { it.type == UserFieldType.SYSTEM_EMAIL },
                                    isLoading = false,
                                    errorType = null,
                                    timezonesList = timeZone.data,
                                    isWorkspaceMigrated = workspace.data?.migratedToCake ?: false
                                )
                            }
                        }
                    }
                } else if (user is Resource.Loading || customFields is Resource.Loading ||
                    features is Resource.Loading || workspace is Resource.Loading
                ) {
                    // The spinner shows while any of user, field config, features or workspace is
                    // still loading. Timezone is not checked here, so a timezone that alone is
                    // loading reaches the else branch, where no case matches and the state is left
                    // as it was.
                    _profileFragmentStateFlow.value =
                        _profileFragmentStateFlow.value.copy(isLoading = true)
                } else {
                    // Only the first error in this order is shown: user, field config, features,
                    // timezone, workspace. For example, if features and workspace both fail, the
                    // features errorType is the one stored.
                    when {
                        user is Resource.Error -> {
                            _profileFragmentStateFlow.value = _profileFragmentStateFlow.value.copy(
                                isLoading = false,
                                errorType = user.errorType
                            )
                        }
                        customFields is Resource.Error -> {
                            _profileFragmentStateFlow.value = _profileFragmentStateFlow.value.copy(
                                isLoading = false,
                                errorType = customFields.errorType
                            )
                        }
                        features is Resource.Error -> {
                            _profileFragmentStateFlow.value = _profileFragmentStateFlow.value.copy(
                                isLoading = false,
                                errorType = features.errorType
                            )
                        }
                        timeZone is Resource.Error -> {
                            _profileFragmentStateFlow.value = _profileFragmentStateFlow.value.copy(
                                isLoading = false,
                                errorType = timeZone.errorType
                            )
                        }
                        workspace is Resource.Error -> {
                            _profileFragmentStateFlow.value = _profileFragmentStateFlow.value.copy(
                                isLoading = false,
                                errorType = workspace.errorType
                            )
                        }
                        else -> {}
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Guarded so the asset is read and decoded at most once per instance.
     */
    private fun setListOfProfileIcons() {
        if (listOfProfileIcons == null) {

            val json = appContext.assets?.open("icons.json")
                ?.bufferedReader()
                ?.use { it.readText() }

            json?.let {
                listOfProfileIcons = Json.decodeFromString<MutableList<ProfileIcon>>(json)
            }
        }
    }

    /**
     * Loads the font at most once. The setter is private, so only this method assigns it.
     */
    private fun setIconsTypeface() {
        if (iconsTypeface == null) {
            iconsTypeface = ResourcesCompat.getFont(appContext, R.font.unicons)
        }
    }

    /**
     * Sends the edited user to the repository and maps each emitted Resource to state and events.
     * It is called directly, or by the photo methods once their photo request succeeds.
     */
    fun saveChanges(
        user: UserEdit,
    ) {
        viewModelScope.launch {
            usersRepository
                .setAuthUser(user)
                .collect {
                    when (it) {
                        is Resource.Success -> {

                            // Called first on success, before the state or any event changes.
                            UserTimezone.updateZoneId()

                            // Resets the image flags, since the chosen photo has now been saved
                            // with the profile.
                            _profileFragmentStateFlow.update {
                                it.copy(
                                    isLoading = false,
                                    isImageChanged = false,
                                    chosenPictureUri = null
                                )
                            }
                            if (areCustomFieldsLost()) { // check if user lost access to custom fields to notify them about losing data
                                _profileFragmentEvents.send(ProfileFragmentEvent.CustomFieldsLost)
                            }
                            // Sent after CustomFieldsLost, so the fragment receives the loss
                            // notice first.
                            _profileFragmentEvents.send(ProfileFragmentEvent.ProfileChangesSaved)
                        }
                        is Resource.Error -> {
                            _profileFragmentStateFlow.update {
                                it.copy(isLoading = false)
                            }
                            _profileFragmentEvents.send(
                                ProfileFragmentEvent.ProfileChangesCannotBeSaved(it.errorType)
                            )
                        }
                        is Resource.Loading -> {
                            _profileFragmentStateFlow.update {
                                it.copy(isLoading = true)
                            }
                        }
                    }
                }
        }
    }

    /**
     * True only when custom fields were available at construction and are unavailable now.
     */
    private fun areCustomFieldsLost(): Boolean {
        return areCustomFieldsAvailable && FeaturesAccessHolder.areCustomUserFieldsAvailable().not()
    }

    /**
     * Uploads the photo first and saves the profile only after the upload succeeds. A failed
     * upload clears loading and sends ProfileChangesCannotBeSaved, and the profile itself is not
     * sent.
     */
    fun saveChangesAddImage(
        file: MultipartBody.Part,
        user: UserEdit
    ) {
        viewModelScope.launch {
            usersRepository
                .uploadProfilePhoto(file)
                .collect{
                    when (it) {
                        is Resource.Success -> {
                            // saveChanges launches its own coroutine, so this collector does not
                            // wait for the profile save to finish.
                            saveChanges(user)
                        }
                        is Resource.Error -> {
                            _profileFragmentStateFlow.update {
                                it.copy(isLoading = false)
                            }
                            _profileFragmentEvents.send(
                                ProfileFragmentEvent.ProfileChangesCannotBeSaved(it.errorType)
                            )
                        }
                        is Resource.Loading -> {
                            _profileFragmentStateFlow.update {
                                it.copy(isLoading = true)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Follows the same sequence as saveChangesAddImage, with photo removal in place of the upload.
     */
    fun saveChangesRemoveImage(
        user: UserEdit
    ) {
        viewModelScope.launch {
            usersRepository
                .removeProfilePhoto()
                .collect{
                    when (it) {
                        is Resource.Success -> {
                            saveChanges(user)
                        }
                        is Resource.Error -> {
                            _profileFragmentStateFlow.update {
                                it.copy(isLoading = false)
                            }
                            _profileFragmentEvents.send(
                                ProfileFragmentEvent.ProfileChangesCannotBeSaved(it.errorType)
                            )
                        }
                        is Resource.Loading -> {
                            _profileFragmentStateFlow.update {
                                it.copy(isLoading = true)
                            }
                        }
                    }
                }
        }
    }


    /**
     * The picker's millis are read in UTC and stored as yyyy-MM-dd in both the pending edit and
     * the shown user; for example, 0 becomes "1970-01-01". A null clears the birthday. Using UTC
     * for both the calendar and the formatter keeps the day from shifting with the device
     * timezone.
     */
    fun selectedBirthday(dateInMillis: Long?) {
        _profileFragmentStateFlow.update {
            if (dateInMillis != null) {
                val selectedCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                selectedCalendar.timeInMillis = dateInMillis

                val formatter =
                    SimpleDateFormat("yyyy-MM-dd", Locale.US)
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                userEdit?.birthDay = formatter.format(selectedCalendar.time)
                it.copy(
                    user = it.user?.copy(birthDay = formatter.format(selectedCalendar.time))
                )
            } else {
                userEdit?.birthDay = null
                it.copy(user = it.user?.copy(birthDay = null))
            }
        }
    }

    /**
     * Applies the same UTC conversion as selectedBirthday, but to workAnniversary.
     */
    fun selectedAnniversary(dateInMillis: Long?) {
        _profileFragmentStateFlow.update {
            if (dateInMillis != null) {
                val selectedCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                selectedCalendar.timeInMillis = dateInMillis
                val formatter =
                    SimpleDateFormat("yyyy-MM-dd", Locale.US)
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                userEdit?.workAnniversary = formatter.format(selectedCalendar.time)
                it.copy(
                    user = it.user?.copy(workAnniversary = formatter.format(selectedCalendar.time))
                )
            } else {
                userEdit?.workAnniversary = null
                it.copy(user = it.user?.copy(workAnniversary = null))
            }
        }
    }

    /**
     * A null uri removes the photo and always marks the image as changed. A non-null uri puts the
     * uri string into all three photo URLs, keeping the other IconUrl fields if a photo already
     * existed and building a new IconUrl otherwise.
     */
    fun selectedPhotoUri(uri: Uri?) {
        if (uri == null) {
            userEdit?.photoUrls = null
            _profileFragmentStateFlow.update {
                it.copy(
                    user = it.user?.copy(photoUrls = null),
                    isImageChanged = true,
                    chosenPictureUri = null
                )
            }
        } else {
            _profileFragmentStateFlow.update {
                val initialImage = userEdit?.photoUrls?.copy()
                val newImage = it.user?.photoUrls?.copy(
                    original = uri.toString(),
                    thumbnailNormal = uri.toString(),
                    thumbnailSmall = uri.toString()
                ) ?: IconUrl(
                    original = uri.toString(),
                    thumbnailNormal = uri.toString(),
                    thumbnailSmall = uri.toString()
                )
                userEdit?.photoUrls = newImage
                // Compares the new photo with the pending edit's photo as it was before this pick.
                val imageChanged = initialImage != newImage

                it.copy(
                    user = it.user?.copy(
                        photoUrls = newImage
                    ),
                    isImageChanged = imageChanged,
                    chosenPictureUri = uri
                )
            }
        }
    }

    /**
     * Clearing both lets the next successful user emission seed fresh copies through
     * setUserEditAndUserEditInit.
     */
    fun dismissChanges() {
        userEdit = null
        userEditInit = null
    }

    fun resetStateLoading() {
        _profileFragmentStateFlow.update {
            it.copy(isLoading = false)
        }
    }

    /**
     * False until the user has loaded, or after dismissChanges. Otherwise the pending edit decides
     * by comparing itself with the original snapshot.
     */
    fun shouldShowDiscardChanges(): Boolean {
        return userEdit != null && userEdit?.hasUserMadeChanges(userEditInit) ?: false
    }

    /**
     * Seeds only while both are null, so later emissions of the user flow do not overwrite edits
     * in progress. The edit and the snapshot are built from separate copy calls.
     */
    private fun setUserEditAndUserEditInit(user: User) {
        if (userEdit == null && userEditInit == null) {
            userEdit = UserEdit(user.copy())
            userEditInit = user.copy()
        }
    }

    fun getEditedUser(): UserEdit? {
        return userEdit
    }

    /**
     * Stores the same string in the pending edit and in the shown user, without converting between
     * zone id and display name.
     */
    fun setTimezone(timezone: String) {
        _profileFragmentStateFlow.update {
            userEdit?.timeZone = timezone
            it.copy(user = it.user?.copy(timeZone = timezone))
        }
    }

    /**
     * Null until the combined flow in observeUserFlow has succeeded at least once.
     */
    fun getTimezonesList(): TimeZoneResponse? {
        return _profileFragmentStateFlow.value.timezonesList
    }

}
