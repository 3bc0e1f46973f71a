package com.valvivik.android.ui.auth

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.repository.AuthRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.JWTUtils
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The auth gate's check: a valid access token passes; otherwise a valid refresh token is exchanged
 * for new tokens; otherwise the user must sign in.
 */
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val preferences: Preferences,
) : BaseViewModel() {

    // Buffered, so a result sent before the screen starts collecting waits for it.
    private val _authEvent = Channel<AuthEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow delivers each event to one collector only, and only once.
     */
    val authEvent: Flow<AuthEvent> = _authEvent.receiveAsFlow()

    /**
     * With refreshTokens set, the tokens are renewed even while the access token is still valid.
     */
    fun checkIfUserIsAuthenticated(refreshTokens: Boolean) {
        viewModelScope.launch {
            // With refreshTokens set, the access-token shortcut is skipped and the code goes
            // straight to the refresh below.
            if (!refreshTokens && authRepository.isAccessTokenValid()) {
                // Here the pending terms come from the stored refresh token.
                _authEvent.send(AuthEvent.AuthenticatedUser(pendingTermsOfUse(preferences.refreshToken)))
                return@launch
            }
            if (authRepository.isRefreshTokenValid()) {
                // Only the first emission is examined. Anything other than Success falls through
                // to UnauthenticatedUser.
                val result = authRepository.refreshAccessToken().first()
                if (result is Resource.Success) {
                    // The terms are read from the new refresh token. Null data gives a null list.
                    _authEvent.send(AuthEvent.AuthenticatedUser(pendingTermsOfUse(result.data?.refreshToken)))
                    return@launch
                }
            }
            // This is reached when the refresh token is invalid or the refresh did not succeed.
            _authEvent.send(AuthEvent.UnauthenticatedUser)
        }
    }

    private fun pendingTermsOfUse(token: String?): List<String>? =
        token?.let { JWTUtils.decode(it) }?.pendingTermsOfUse
}
