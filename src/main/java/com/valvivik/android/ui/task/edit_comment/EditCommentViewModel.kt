package com.valvivik.android.ui.task.edit_comment

import androidx.lifecycle.SavedStateHandle
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.fromValvivikHtml
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the comment being edited: its original text, loaded into the editor once, and whether the
 * typed text or the editor's own state differ from it.
 */
class EditCommentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Throws at construction if the "spaceId" argument is missing.
     */
    val spaceId: Long = savedStateHandle.get<Long>("spaceId")!!

    /**
     * Set once the original text is in the editor, so a recreated view keeps the user's edits.
     */
    var isInitialized = false

    private val _textInputFlow = MutableStateFlow<String?>(null)
    val textInputFlow = _textInputFlow.asStateFlow()

    private val _stateFlow = MutableStateFlow(EditCommentDialogFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * The plain text of the original comment, set by the first text change after loading.
     */
    private var initialText: String? = null

    fun setInitialText(content: String) {
        // Only the first call loads text. A recreated view calling it again leaves the user's
        // edits in place.
        if (_textInputFlow.value == null) _textInputFlow.value = content.fromValvivikHtml()
    }

    /**
     * Text events before isInitialized are dropped. The first one after it sets the baseline, and
     * later ones are compared to it.
     */
    fun onEvent(event: EditCommentDialogFragmentEvent) {
        when (event) {
            is EditCommentDialogFragmentEvent.TextEntered -> {
                // The editor reports the loaded text first; that text is the baseline.
                if (!isInitialized) return
                // Read once so the comparison uses one value even if initialText is reassigned.
                val baseline = initialText
                if (baseline == null) {
                    initialText = event.text
                } else {
                    // Typing back to exactly the original text clears isTextChanged again.
                    _stateFlow.update { it.copy(isTextChanged = event.text != baseline) }
                }
            }

            is EditCommentDialogFragmentEvent.AztecHasChanges ->
                _stateFlow.update { it.copy(hasChanges = event.hasChanges) }
        }
    }
}
