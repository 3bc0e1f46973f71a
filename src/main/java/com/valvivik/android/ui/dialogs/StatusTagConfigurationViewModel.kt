/*
 * Keeps the color and name being edited as one state object in a StateFlow. Each setter replaces
 * the value with a copy that changes one field and keeps the other, and collectors are notified of
 * each new value.
 */
package com.valvivik.android.ui.dialogs

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StatusTagConfigurationViewModel @Inject constructor() : ViewModel() {
    private val _colorAndTextChangedFlow = MutableStateFlow(ChangeColorAndLabelDialogFragmentState())
    /**
     * Collectors get a read-only view, so only the two setters change the state.
     */
    val colorAndTextChangedFlow: StateFlow<ChangeColorAndLabelDialogFragmentState> = _colorAndTextChangedFlow.asStateFlow()

    fun setColor(color: String) {
        _colorAndTextChangedFlow.value = _colorAndTextChangedFlow.value.copy(color = color)
    }

    fun setName(text: String) {
        _colorAndTextChangedFlow.value = _colorAndTextChangedFlow.value.copy(name = text)
    }
}
