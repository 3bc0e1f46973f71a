/*
 * Keeps the color picker's selection in a StateFlow. Each ColorChanged event passed to onEvent
 * replaces selectedColor and sets colorChanged to true, and nothing here sets it back to false.
 * Observers see no color and colorChanged false until the first event arrives.
 */
package com.valvivik.android.ui.dialogs

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ColorPickerViewModel @Inject constructor() : ViewModel() {
    private val _colorChangedFlow: MutableStateFlow<ChangeColorDialogFragmentState> =
        MutableStateFlow(ChangeColorDialogFragmentState())
    val colorChangedFlow: StateFlow<ChangeColorDialogFragmentState> =
        _colorChangedFlow.asStateFlow()


    fun onEvent(event: ChangeColorDialogFragmentEvent) = when (event) {
        is ChangeColorDialogFragmentEvent.ColorChanged -> {
            _colorChangedFlow.value = _colorChangedFlow.value.copy(
                colorChanged = true,
                selectedColor = event.color
            )
        }
    }
}
