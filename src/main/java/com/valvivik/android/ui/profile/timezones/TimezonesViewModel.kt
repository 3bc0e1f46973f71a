/*
 * Loads the timezone list for the picker screen and exposes it as TimezoneFragmentState.
 * Collection starts in init and runs in viewModelScope, so it stops when the ViewModel is cleared.
 * Each Resource the repository emits maps to one state update.
 */
package com.valvivik.android.ui.profile.timezones

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TimezonesViewModel @Inject constructor(
    private val usersRepository: UsersRepository
) : BaseViewModel() {

    private val _timezoneFragmentStateFlow = MutableStateFlow(TimezoneFragmentState())
    val timezoneFragmentStateFlow: StateFlow<TimezoneFragmentState> = _timezoneFragmentStateFlow

    init {
        observeUserFlow()
    }

    private fun observeUserFlow() {
        viewModelScope.launch {
            usersRepository.getTimezones()
                .onEach { resource ->
                    when (resource) {
                        is Resource.Loading -> {
                            _timezoneFragmentStateFlow.update {
                                it.copy(loading = true)
                            }
                        }
                        is Resource.Success -> {
                            // A null response or a null zones list becomes an empty list, so after
                            // a success the screen always sees a non-null timezones list.
                            _timezoneFragmentStateFlow.update {
                                it.copy(
                                    loading = false,
                                    timezones = resource.data?.zones.orEmpty()
                                )
                            }
                        }
                        is Resource.Error -> {
                            // An error clears loading but keeps any timezones already loaded by an
                            // earlier success.
                            _timezoneFragmentStateFlow.update {
                                it.copy(
                                    loading = false,
                                    errorType = resource.errorType
                                )
                            }
                        }
                    }
                }.launchIn(this)
        }
    }
}
