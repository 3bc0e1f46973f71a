/*
 * Holds the delete screen's state and the organization name the user typed. deleteOrganization
 * collects the repository's flow and folds each Loading, Success or Error emission into the state.
 * The UI observes that state through read-only StateFlows. resetErrorState clears an error once it
 * has been handled.
 */
package com.valvivik.android.ui.settings.delete_org

import androidx.lifecycle.viewModelScope

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.repository.OrganizationRepository
import com.valvivik.android.shared.BaseViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeleteOrganizationViewModel @Inject constructor(
    private val repository: OrganizationRepository
) : BaseViewModel() {

    /**
     * Null until setEnteredOrgName is first called, which keeps "nothing entered yet" distinct
     * from an empty entry.
     */
    private val _enteredOrgName = MutableStateFlow<String?>(null)
    val enteredOrgName: StateFlow<String?> = _enteredOrgName.asStateFlow()

    private val _stateFlow = MutableStateFlow(DeleteOrganizationFragmentState())
    val stateFlow: StateFlow<DeleteOrganizationFragmentState> = _stateFlow.asStateFlow()

    fun deleteOrganization() {
        viewModelScope.launch {
            // Each emission replaces the state through copy, so fields that are not named keep
            // their value; for example, an error leaves deleted unchanged.
            repository.deleteOrganization().collect {
                when (it) {
                    is Resource.Loading -> _stateFlow.update { state ->
                        state.copy(isLoading = true)
                    }
                    is Resource.Success -> _stateFlow.update { state ->
                        state.copy(isLoading = false, deleted = true)
                    }
                    is Resource.Error -> _stateFlow.update { state ->
                        state.copy(
                            isLoading = false,
                            errorType = it.errorType
                        )
                    }
                }
            }
        }
    }

    fun setEnteredOrgName(orgName: String) {
        _enteredOrgName.update { orgName }
    }

    fun resetErrorState() {
        _stateFlow.update {
            it.copy(errorType = null)
        }
    }
}
