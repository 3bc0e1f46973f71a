/*
 * Loads the organizations a user can enter for a given code, shows them as a list with the first
 * one preselected, then exchanges a token for session tokens scoped to the chosen organization's
 * slug. The organization list lives in a StateFlow that organizationSelected rewrites and
 * exchangeToken reads, so exchangeToken only acts after getUserOrganizations has filled it.
 * One-off outcomes go out through a buffered channel instead. If no slug can be found,
 * exchangeToken does nothing and emits no event.
 */
package com.valvivik.android.ui.chose_organization

import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.repository.ExchangeRepository
import com.valvivik.android.data.repository.OrganizationRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.adapter.OrganizationInfoVM
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.UIText
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChoseOrganizationViewModel @Inject constructor(
    private val repository: OrganizationRepository,
    private val exchangeRepository: ExchangeRepository,
    private val preferences: Preferences
) : BaseViewModel() {

    /**
     * One-shot outcomes for the screen. LoginSuccess carries claims decoded from the new access
     * token.
     */
    sealed class UIEvent {
        data class LoginSuccess(
            val orgId: Long,
            val refreshToken: String?,
            val sub: String?,
            val orgSlug: String?,
        ) : UIEvent()

        data class LoginFailed(val message: UIText) : UIEvent()
    }

    private val _organizationsFlow: MutableStateFlow<List<OrganizationInfoVM>> =
        MutableStateFlow(listOf())
    val organizationsFlow: StateFlow<List<OrganizationInfoVM>> = _organizationsFlow.asStateFlow()

    /**
     * Buffered so that sends from the collecting coroutines rarely suspend. receiveAsFlow hands
     * each event to a single collector and does not replay it, unlike the state flow above.
     */
    private val _eventFlow = Channel<UIEvent>(Channel.BUFFERED)
    val eventFlow = _eventFlow.receiveAsFlow()

    fun getUserOrganizations(code: String) {
        viewModelScope.launch {
            repository.getUserOrganizations(code).collect { response ->
                when (response) {
                    is Resource.Success -> {
                        // A success with null data leaves the current list unchanged. For
                        // organizations with ids 7 and 9, only 7 gets selected set to true. An
                        // empty list yields an empty list with nothing selected.
                        response.data?.let { organizations ->
                            val selected = organizations.firstOrNull()
                            _organizationsFlow.value = organizations.map {
                                OrganizationInfoVM(
                                    it.id,
                                    it.name,
                                    it.slug,
                                    selected?.id == it.id
                                )
                            }
                        }
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Error -> {
                        // The error type's own message is preferred, and the generic text is used
                        // only when there is none.
                        _eventFlow.send(
                            UIEvent.LoginFailed(
                                response.errorType?.errorMessage
                                    ?: UIText.StringResource(R.string.error_something_went_wrong)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * A non-null deeplinkOrgId that matches no listed id gives a null slug, and then the exchange
     * is skipped entirely. It does not fall back to the selected entry.
     */
    fun exchangeToken(token: String, deeplinkOrgId: Int? = null) {
        viewModelScope.launch {
            // A deeplinked organization takes precedence over the one selected in the list
            (if(deeplinkOrgId != null) _organizationsFlow.value.find { it.id == deeplinkOrgId }?.slug else _organizationsFlow.value.find { it.selected }?.slug)?.let {
                exchangeRepository.exchange(ExchangeReq(token, it))
                    .collect { response  ->
                        when (response) {
                            is Resource.Success -> {
                                response.data?.let {
                                    // The time offset is derived from the access token before both
                                    // tokens are persisted to preferences.
                                    preferences.timeOffset =
                                        JWTUtils.calculateTimeOffset(response.data.accessToken)
                                    preferences.accessToken = response.data.accessToken
                                    preferences.refreshToken = response.data.refreshToken
                                    // If decoding the access token returns null, orgId becomes -1
                                    // while sub and org become null. A success with null data is
                                    // reported as a generic failure.
                                    _eventFlow.send(
                                        UIEvent.LoginSuccess(
                                            JWTUtils.decode(response.data.accessToken)?.orgId
                                                ?: -1L,
                                            response.data.refreshToken,
                                            JWTUtils.decode(response.data.accessToken)?.sub,
                                            JWTUtils.decode(response.data.accessToken)?.org
                                        )
                                    )
                                } ?: _eventFlow.send(UIEvent.LoginFailed( UIText.StringResource(R.string.error_something_went_wrong)))
                            }
                            is Resource.Loading -> {

                            }
                            is Resource.Error -> {
                                // Bad credentials always map to the single-sign-on-expired text,
                                // ignoring any message on the error. ViewerRoleNotEnabled
                                // currently produces the same event as the else branch.
                                when(response.errorType) {
                                    is ErrorType.ErrorBadCredentials -> {
                                        _eventFlow.send(UIEvent.LoginFailed(UIText.StringResource(R.string.error_single_sign_on_expired)))
                                    }
                                    is ErrorType.ViewerRoleNotEnabled -> {
                                        _eventFlow.send(
                                            UIEvent.LoginFailed(response.errorType.errorMessage
                                                ?: UIText.StringResource(R.string.error_something_went_wrong))
                                        )
                                    }
                                    else -> {
                                        _eventFlow.send(
                                            UIEvent.LoginFailed(
                                                response.errorType?.errorMessage
                                                    ?: UIText.StringResource(R.string.error_something_went_wrong)
                                            )
                                        )
                                    }
                                }

                            }
                        }
                    }
            }
        }
    }

    fun organizationSelected(id: Int) {
        // Exactly the entries whose id equals the argument become selected. An unknown id clears
        // every selection, so a later exchangeToken without a deeplink finds no slug.
        _organizationsFlow.update { _organizationsFlow.value.map { it.copy(selected = it.id == id) } }
    }

}
