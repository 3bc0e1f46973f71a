/*
 * Holds the update screen's state and its one-shot events. State changes go through update on a
 * StateFlow, so collectors see the latest snapshot. Error messages go through a buffered Channel
 * exposed with receiveAsFlow, so each event reaches one collector and is not replayed.
 * resetInterceptorRedirect reopens the interceptor's flag so that a later 412 can show the screen
 * again.
 */
package com.valvivik.android.ui.app_update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ImmediateUpdateViewModel @Inject constructor(
    private val clientVersionInterceptor: ClientVersionInterceptor,
) : ViewModel() {
    private val _stateFlow = MutableStateFlow(ImmediateUpdateState())
    val stateFlow: StateFlow<ImmediateUpdateState> = _stateFlow.asStateFlow()

    /**
     * With BUFFERED, send returns without waiting for a collector until the buffer fills.
     */
    private val _eventFlow = Channel<UIEvent>(Channel.BUFFERED)
    val eventFlow: Flow<UIEvent> = _eventFlow.receiveAsFlow()

    fun updateRejected() {
        _stateFlow.update { it.copy(updateRejected = true) }
    }

    fun updateInfoLoaded() {
        _stateFlow.update { it.copy(loading = false) }
    }

    /**
     * The state changes before the snackbar event is sent. The coroutine is needed because send
     * suspends when the buffer is full.
     */
    fun updateInfoLoadingFailed() {
        viewModelScope.launch {
            _stateFlow.update { it.copy(loading = false, failedToLoadUpdate = true) }
            _eventFlow.send(
                UIEvent.ShowErrorSnackbar(
                    UIText.StringResource(R.string.something_went_wrong_please_try_again)
                )
            )
        }
    }

    /**
     * This is the only shown place that clears the flag, re-arming the redirect.
     */
    fun resetInterceptorRedirect() {
        clientVersionInterceptor.redirected.set(false)
    }

    sealed interface UIEvent {
        data class ShowErrorSnackbar(val message: UIText) : UIEvent
    }
}
