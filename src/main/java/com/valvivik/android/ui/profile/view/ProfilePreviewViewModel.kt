/*
 * Builds the profile preview screen's state from six repository streams: the signed-in user, user
 * field configs, teams, team memberships, workspace feature access and time zones. On creation the
 * view model loads icon metadata from a bundled JSON asset and an icon font, then starts
 * collecting the combined streams in its scope. When all six streams report Success, it filters
 * the field configs, swaps icon names for glyphs, resolves the user's time zone to a display name
 * and publishes one ProfileFragmentState. Otherwise it publishes a loading flag or the first error
 * it finds.
 */
package com.valvivik.android.ui.profile.view

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.Resource.Error
import com.valvivik.android.data.model.Resource.Loading
import com.valvivik.android.data.model.Resource.Success
import com.valvivik.android.data.model.users.ProfileIcon
import com.valvivik.android.data.model.users.UserFieldType
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.profile.ProfileFragmentState
import com.valvivik.android.utils.combine
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

// Name prefix of the built-in (system) user field types
private const val DEFAULT_USER_FIELDS_TYPE = "SYSTEM"

class ProfilePreviewViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val usersRepository: UsersRepository,
    internal val teamsRepository: TeamsRepository,
    private val workspaceRepository: WorkspaceRepository,
) : BaseViewModel() {

    /**
     * Font for drawing the icon glyphs put into the field configs; it is loaded once in init, and
     * only this class can assign it.
     */
    var iconsTypeface: Typeface? = null
        private set

    /**
     * Icon metadata read from icons.json; it stays null if the asset text cannot be read, and then
     * every mapped field icon becomes null.
     */
    internal var listOfProfileIcons: List<ProfileIcon>? = null

    /**
     * Only this view model writes the state; the UI reads it through the read-only view below.
     */
    internal val _profileFragmentStateFlow = MutableStateFlow(ProfileFragmentState())
    val profileFragmentStateFlow: StateFlow<ProfileFragmentState> = _profileFragmentStateFlow

    /**
     * Icons must be loaded before collection starts, because the mapping step looks them up by
     * name.
     */
    init {
        setListOfProfileIcons()
        setIconsTypeface()

        observeUserFlow()
    }

    private fun observeUserFlow() = viewModelScope.launch {
        combine(
            usersRepository.getAuthUserFlow(),
            usersRepository.getUserFieldConfigFlow(),
            teamsRepository.getAllTeamsFlow(),
            teamsRepository.getAllTeamMembershipsFlow(),
            workspaceRepository.getWorkspaceFeatureAccessFlow(),
            usersRepository.getTimezones(true)
        ) {
            authUserRes,
            userFieldConfigRes,
            allTeamsRes,
            allTeamsMembershipRes,
            featureAccessRes,
            timezonesResponse,
            ->

            when {
                // Branch order matters: full success comes first, then any Loading, then the
                // errors checked source by source, so a Loading stream hides another stream's
                // error and only the first failing source's error is shown.
                authUserRes is Success &&
                    userFieldConfigRes is Success &&
                    allTeamsRes is Success &&
                    allTeamsMembershipRes is Success &&
                    featureAccessRes is Success &&
                    timezonesResponse is Success -> {
                    // A Success that carries no data ends this emission without touching the
                    // state, so the previous state stays on screen.
                    val userFieldsConfigs = userFieldConfigRes.data ?: return@combine
                    val user = authUserRes.data ?: return@combine

                    // it will display system field by the default
                    val systemUserFields =
                        if (FeaturesAccessHolder.areCustomUserFieldsAvailable()) {
                            userFieldsConfigs
                        } else {
                            // Without custom fields, only configs whose type name starts with
                            // SYSTEM, ignoring case, are kept; a config with a null type is
                            // dropped.
                            userFieldsConfigs.filter {
                                it.type?.name?.startsWith(DEFAULT_USER_FIELDS_TYPE, true)
                                    ?: false
                            }
                        }

                    // The icon's unicode string is parsed as hex, so "41" becomes 65 and then the
                    // one-character string "A"; an icon name with no match yields null.
                    val userFieldsConfigsMapped = systemUserFields.map { userFieldConfig ->
                        val icon =
                            listOfProfileIcons?.find { userFieldConfig.icon == it.name }?.unicode
                                ?.toInt(16)?.toChar()?.toString()
                        userFieldConfig.copy(
                            icon = icon,
                        )
                    }

                    _profileFragmentStateFlow.update {
                        // The stored zone id is replaced by its display name from the time zone
                        // list; if no zone matches, the UTC id is used instead.
                        it.copy(
                            isLoading = false,
                            errorType = null,
                            user = user.user.copy(
                                timeZone = timezonesResponse.data?.zones?.find { zone ->
                                    zone.zoneId == user.user.timeZone
                                }?.displayName ?: ZoneId.of("UTC").id
                            ),
                            userFields = userFieldsConfigsMapped.filter {
                                // The email field is dropped only after icon mapping, so it never
                                // reaches the shown list.
                                it.type != UserFieldType.SYSTEM_EMAIL
                            },
                            teamMemberships = teamsRepository.getTeamMembershipByUserWithMemberCount(
                                allTeamsMembershipRes.data
                            )
                        )
                    }
                }

                // Only raises the loading flag, keeping the previous user and fields visible.
                authUserRes is Loading ||
                    userFieldConfigRes is Loading ||
                    allTeamsRes is Loading ||
                    allTeamsMembershipRes is Loading ||
                    featureAccessRes is Loading -> {
                    _profileFragmentStateFlow.value = _profileFragmentStateFlow.value.copy(
                        isLoading = true
                    )
                }

                // Clears loading and shows the signed-in user's error; later error branches run
                // only when the sources before them did not fail.
                authUserRes is Error -> {
                    _profileFragmentStateFlow.value = _profileFragmentStateFlow.value
                        .copy(isLoading = false, errorType = authUserRes.errorType)
                }

                userFieldConfigRes is Error -> {
                    _profileFragmentStateFlow.value = _profileFragmentStateFlow.value
                        .copy(isLoading = false, errorType = userFieldConfigRes.errorType)
                }

                allTeamsRes is Error -> {
                    _profileFragmentStateFlow.value = _profileFragmentStateFlow.value
                        .copy(isLoading = false, errorType = allTeamsRes.errorType)
                }

                allTeamsMembershipRes is Error -> {
                    _profileFragmentStateFlow.value = _profileFragmentStateFlow.value
                        .copy(isLoading = false, errorType = allTeamsMembershipRes.errorType)
                }

                featureAccessRes is Error -> {
                    _profileFragmentStateFlow.value = _profileFragmentStateFlow.value
                        .copy(isLoading = false, errorType = featureAccessRes.errorType)
                }

                timezonesResponse is Error -> {
                    _profileFragmentStateFlow.value = _profileFragmentStateFlow.value
                        .copy(isLoading = false, errorType = timezonesResponse.errorType)
                }
            }
        }.launchIn(this)
    }

    /**
     * The null check skips the work once the icons are loaded; if the asset text comes back null,
     * the method returns before decoding and the list stays null.
     */
    private fun setListOfProfileIcons() {
        if (listOfProfileIcons == null) {
            listOfProfileIcons = Json.decodeFromString(
                ListSerializer(ProfileIcon.serializer()),
                appContext.assets?.open("icons.json")?.bufferedReader()?.use { it.readText() }
                    ?: return
            )
        }
    }

    /**
     * Loads the bundled unicons font resource once, synchronously, on first use.
     */
    private fun setIconsTypeface() {
        if (iconsTypeface == null) {
            iconsTypeface = ResourcesCompat.getFont(
                appContext,
                R.font.unicons
            )
        }
    }
}
