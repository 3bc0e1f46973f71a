package com.valvivik.android.ui.profile

import android.net.Uri
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.teams.TeamInfo
import com.valvivik.android.data.model.timezone.TimeZoneResponse
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserFieldConfig

/**
 * State of the profile preview and edit screens; starts loading, with nothing loaded yet.
 */
data class ProfileFragmentState(
    val isLoading: Boolean = true,
    val user: User? = null,
    val userFields: List<UserFieldConfig>? = null,
    val teamMemberships: List<TeamInfo>? = null,
    val timezonesList: TimeZoneResponse? = null,
    val isWorkspaceMigrated: Boolean = false,
    val isImageChanged: Boolean = false,
    val chosenPictureUri: Uri? = null,
    val errorType: ErrorType? = null,
)
