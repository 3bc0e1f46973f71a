/*
 * Signs the user out and reports progress through a one-shot stream. The logout method clears four
 * repositories' cached data and then reads the stored refresh token. It then wipes the tokens and
 * workspace slug from preferences and sends the repository's logout results, one by one, into a
 * channel. The screen collects these results through logoutFlow.
 */
package com.valvivik.android.ui.settings

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.logout.LogoutReq
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.SettingsRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SettingsViewModel @Inject constructor(
    private val repository: SettingsRepository,
    private val boardRepository: BoardRepository,
    private val homeRepository: HomeRepository,
    private val teamsRepository: TeamsRepository,
    private val usersRepository: UsersRepository,
    private val preferences: Preferences
) : BaseViewModel() {

    /**
     * The channel is buffered, so send usually does not suspend while no collector is active.
     * Through receiveAsFlow, each result goes to only one collector and is consumed once read.
     */
    private val _logoutFlow = Channel<Resource<Unit>>(Channel.BUFFERED)
    val logoutFlow: Flow<Resource<Unit>> = _logoutFlow.receiveAsFlow()

    fun logout() {
        viewModelScope.launch {
            boardRepository.clearCachedData()
            homeRepository.clearCachedData()
            teamsRepository.clearCachedData()
            usersRepository.clearCachedData()
            // The refresh token must be read into the request before the next line clears it; a
            // missing token becomes an empty string.
            val logoutReq = LogoutReq(preferences.refreshToken ?: "")
            // The stored credentials are cleared before the server call is made, so they are gone
            // whatever that call returns.
            preferences.refreshToken = null
            preferences.accessToken = null
            preferences.workspaceSlug = null
            // launchIn(this) collects in the outer coroutine's scope, a child of viewModelScope,
            // so collection stops when the ViewModel is cleared.
            repository.logout(logoutReq).onEach {
                _logoutFlow.send(it)
            }.launchIn(this)
        }
    }
}
