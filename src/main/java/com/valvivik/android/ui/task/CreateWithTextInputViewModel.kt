/*
 * Holds the text-input state in a StateFlow and updates it from incoming events. Observers read
 * the read-only textInputFlow, and onEvent replaces the whole state object.
 */
package com.valvivik.android.ui.task

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CreateWithTextInputViewModel @Inject constructor(
) : ViewModel() {
    private val _textInputFlow = MutableStateFlow(CreateWithTextInputDialogFragmentState())
    val textInputFlow: StateFlow<CreateWithTextInputDialogFragmentState> = _textInputFlow.asStateFlow()

    fun onEvent(event: CreateWithTextInputDialogFragmentEvent) {
        when(event) {
            is CreateWithTextInputDialogFragmentEvent.TextEntered -> {
                // StateFlow skips values equal to the current one, so entering the same text twice
                // notifies collectors only once.
                _textInputFlow.value = _textInputFlow.value.copy(
                        textChanged = true,
                        textInput = event.text,
                )
            }
        }
    }
}
