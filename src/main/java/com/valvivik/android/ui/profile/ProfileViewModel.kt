/*
 * Holds the profile screen's state: a loading, editing, photo-changed and error state, the
 * editable user, and the picked and temporary photo URIs. On creation it starts collecting the
 * authenticated user from the repository, and each Success sets both the editable user and a
 * baseline copy. The selection methods change only the editable user flow. A save call then goes
 * through the repository. Photo saves upload or remove the photo first and send the user edit only
 * after that step succeeds, while dismissChanges restores the baseline.
 */
package com.valvivik.android.ui.profile

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserEdit
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.shared.BaseViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class ProfileViewModel @Inject constructor(
    private val usersRepository: UsersRepository
) : BaseViewModel() {
    private val _profileFragmentStateFlow = MutableStateFlow(ProfileFragmentState())
    val profileFragmentStateFlow: StateFlow<ProfileFragmentState> get() = _profileFragmentStateFlow
    private val _profileFragmentUserFlow = MutableStateFlow<User?>(null)
    val profileFragmentUserFlow: StateFlow<User?> get() = _profileFragmentUserFlow
    private val _uriFlow = MutableStateFlow<Uri?>(null)
    val uriFlow: StateFlow<Uri?> = _uriFlow.asStateFlow()
    private val _tempUriFlow = MutableStateFlow<Uri?>(null)
    val tempUriFlow: StateFlow<Uri?> = _tempUriFlow.asStateFlow()
    /**
     * The baseline for detecting and undoing edits. It is written only by observeUserFlow,
     * compared in selectedPhotoUri and restored by dismissChanges.
     */
    private var initialUserData: User? = null

    init {
        observeUserFlow()
    }

    private fun observeUserFlow() {
        viewModelScope.launch {
            usersRepository.getAuthUserFlow().onEach { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        _profileFragmentStateFlow.value = _profileFragmentStateFlow.value.copy(isLoading = true)
                    }
                    is Resource.Success -> {
                        // The first Success takes the server user as it is. Later Successes are
                        // treated as refreshes.
                        if (initialUserData == null) {
                            initialUserData = resource.data?.user?.copy()
                            _profileFragmentUserFlow.value = resource.data?.user
                        } else {
                            // Keep the locally selected photo when the user data is refreshed
                            val currentUser = _profileFragmentUserFlow.value
                            // The baseline also takes the current photoUrls, so the comparison in
                            // selectedPhotoUri sees no photo change after a refresh. Any other
                            // unsaved edit, such as a picked birthday, is replaced by the server
                            // values.
                            initialUserData = resource.data?.user?.copy(photoUrls = currentUser?.photoUrls)
                            _profileFragmentUserFlow.value = resource.data?.user?.copy(photoUrls = currentUser?.photoUrls)
                        }
                        // Every Success clears isPhotoChanged, including Successes that arrive
                        // after a save.
                        _profileFragmentStateFlow.update {
                            it.copy(
                                isLoading = false,
                                isPhotoChanged = false
                            )
                        }
                    }
                    is Resource.Error -> {
                        _profileFragmentStateFlow.value = _profileFragmentStateFlow.value.copy(
                            isLoading = false,
                            errorType = resource.errorType
                        )
                    }
                }
            }.launchIn(this)
        }
    }

    suspend fun saveChanges(user: UserEdit) {
        // An empty collect runs the flow to completion and discards every emission, so errors from
        // this call are not written to the screen state here.
        usersRepository.setAuthUser(user).collect{}
    }

    suspend fun saveChangesAddImage(file: MultipartBody.Part, user: UserEdit){
        // saveChanges runs once for each Success emission. Loading is ignored, and an Error stops
        // the spinner and reports the error without sending the user edit.
        usersRepository.uploadProfilePhoto(file).collect { resource ->
            if (resource is Resource.Success) {
                saveChanges(user)
            } else if (resource is Resource.Error) {
                _profileFragmentStateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
            }
        }
    }

    suspend fun saveChangesRemoveImage(user: UserEdit){
        usersRepository.removeProfilePhoto().collect { resource ->
            if (resource is Resource.Success) {
                saveChanges(user)
            } else if (resource is Resource.Error) {
                _profileFragmentStateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
            }
        }
    }

    fun toggleEditing() {
        _profileFragmentStateFlow.update {
            it.copy(isEditing = !_profileFragmentStateFlow.value.isEditing)
        }
    }

    fun selectedBirthday(dateInMillis: Long) {
        _profileFragmentUserFlow.update {
            // The millis are formatted in UTC, so a picked midnight UTC value such as 0 gives
            // "1970-01-01" rather than the previous day in a negative-offset zone.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = dateInMillis
            val formattedDate =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .apply { timeZone = calendar.timeZone }
                    .format(calendar.time)
            // If no user is loaded yet, the user stays null and the date is dropped.
            it?.copy(birthday = formattedDate)
        }
    }

    /**
     * Works the same way as selectedBirthday, but writes the anniversary field.
     */
    fun selectedAnniversary(dateInMillis: Long) {
        _profileFragmentUserFlow.update {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = dateInMillis
            val formattedDate =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .apply { timeZone = calendar.timeZone }
                    .format(calendar.time)
            it?.copy(anniversary = formattedDate)
        }
    }

    fun selectedPhotoUri(uri: Uri?) {
        // A null URI removes the photo from the editable user entirely.
        if (uri == null) {
            _profileFragmentUserFlow.update {
                it?.copy(photoUrls = null)
            }
        } else {
            _profileFragmentUserFlow.update { user ->
                user?.let {
                    // The uri, small and medium fields all get the same local URI string. Any
                    // other fields of an existing IconUrl are kept.
                    val newPhotoUrls = it.photoUrls?.copy(
                        uri = uri.toString(),
                        small = uri.toString(),
                        medium = uri.toString()
                    ) ?: IconUrl(
                        uri = uri.toString(),
                        small = uri.toString(),
                        medium = uri.toString()
                    )
                    it.copy(photoUrls = newPhotoUrls)
                }
            }
        }

        // The flag is only ever set to true here. If the original photo is picked again, the flag
        // stays true until the next Success clears it.
        if (initialUserData?.photoUrls != _profileFragmentUserFlow.value?.photoUrls) {
            _profileFragmentStateFlow.update {
                it.copy(isPhotoChanged = true)
            }
        }

        _uriFlow.value = uri
    }

    /**
     * The URI is only stored here; this class does not read it anywhere else.
     */
    fun setTempUri(uri: Uri?) {
        _tempUriFlow.update {
            uri
        }
    }

    fun selectBackgroundColor(color: String?) {
        _profileFragmentUserFlow.update {
            it?.copy(backgroundColor = color)
        }
    }

    /**
     * The edits are dropped and the picked photo URI is cleared, but isPhotoChanged and isEditing
     * are left as they are.
     */
    fun dismissChanges() {
        _profileFragmentUserFlow.update {
            null
        }
        // Because the user passes through null first, this assignment is a real change even when
        // the baseline equals the previous user.
        _profileFragmentUserFlow.update {
            initialUserData?.copy()
        }
        _uriFlow.value = null
    }

    fun resetStateError() {
        // Clears a shown error so that later state copies do not carry it forward.
        _profileFragmentStateFlow.value = _profileFragmentStateFlow.value.copy(errorType = null)
    }
}
