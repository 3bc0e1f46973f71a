/*
 * Builds the manage-account state from the workspace repository's pricing-plan subscriptions. One
 * coroutine, started at construction, first runs the subscription fetch flow to completion. It
 * then follows the subscriptions flow and maps each loading, success or error result into the
 * state that the UI reads through stateFlow. resetErrorState clears a reported error and leaves
 * the other fields as they are.
 */
package com.valvivik.android.ui.settings.manage_account

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.JWTUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ManageOrganizationViewModel @Inject constructor(
    private val preferences: Preferences,
    val workspaceRepository: WorkspaceRepository,
) : BaseViewModel() {
    /**
     * Only this class writes the state, and every change goes through update so each copy is
     * applied to the latest value.
     */
    private val _stateFlow = MutableStateFlow(ManageAccountFragmentState())
    val stateFlow: StateFlow<ManageAccountFragmentState> = _stateFlow.asStateFlow()

    init {
        viewModelScope.launch {
            // Collected only for its side effects; emitted values are ignored
            workspaceRepository.getPricingPlanSubscriptions().collect { }

            // This starts only after the first flow completes, because collect suspends until
            // then, so a first flow that never ends keeps it from running.
            workspaceRepository.getPricingPlanSubscriptionsFlow().collect { result ->
                when (result) {
                    is Resource.Loading -> {
                        // Only the flag changes here, so an earlier errorType and earlier role and
                        // bundle values stay in place.
                        _stateFlow.update { state ->
                            state.copy(loading = true)
                        }
                    }
                    is Resource.Success -> {
                        val accessToken = preferences.accessToken
                        // This is null when no token is stored or the token can't be decoded,
                        // which makes isOwner false below.
                        val userType = accessToken?.let { token ->
                            JWTUtils.decode(token)?.userType
                        }

                        // For example, userType "ADMIN" gives isOwner false, and null data gives
                        // isOnBundle null.
                        _stateFlow.update { state ->
                            state.copy(
                                isOwner = userType == "OWNER",
                                isOnBundle = result.data?.bundle,
                                loading = false
                            )
                        }
                    }
                    is Resource.Error -> {
                        // isOwner and isOnBundle keep whatever an earlier success set.
                        _stateFlow.update { state ->
                            state.copy(
                                loading = false,
                                errorType = result.errorType
                            )
                        }
                    }
                }
            }
        }
    }

    fun resetErrorState() {
        _stateFlow.update { s ->
            s.copy(errorType = null)
        }
    }
}
