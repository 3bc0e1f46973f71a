/*
 * Backs a screen that edits one rich-text attribute of a single board item. It loads the item and
 * the board's attribute definitions, converts the stored value with fromValvivikHtml and publishes
 * it on textInputFlow, while stateFlow carries loading, error and change flags. The init block
 * starts that load and subscribes to three repository streams: save results for this item and
 * attribute key, deletions of this attribute, and board updates that may report a different space.
 * The editor callbacks textEntered and aztecHasChanges set the change flags, discard restores the
 * loaded text, and saveChanges sends a new value whose result is applied by the save-result
 * subscription.
 */
package com.valvivik.android.ui.richtext_attribute

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.fromValvivikHtml
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class RichTextAttributeViewModel
    @Inject
    constructor(
        private val itemRepository: ItemRepository,
        private val boardRepository: BoardRepository,
        savedStateHandle: SavedStateHandle,
    ) : BaseViewModel() {
        // Every key must be present in SavedStateHandle, or the !! throws during construction;
        // spaceId is a var because the board subscription can replace it.
        var spaceId: Long = savedStateHandle.get<Long>("spaceId")!!
        private val boardId: Long = savedStateHandle.get<Long>("boardId")!!
        internal val itemId: Long = savedStateHandle.get<Long>("itemId")!!
        internal val itemAttributeId: Long = savedStateHandle.get<Long>("itemAttributeId")!!
        internal val itemAttributeKey: String = savedStateHandle.get<String>("itemAttributeKey")!!

        // Internal visibility lets same-module code read or write the mutable state directly;
        // outside callers get the read-only stateFlow.
        internal val _stateFlow = MutableStateFlow(RichTextAttributeFragmentState())
        val stateFlow: StateFlow<RichTextAttributeFragmentState> = _stateFlow.asStateFlow()

        // Stays null until initializeState runs, so observers can tell text that has not loaded
        // yet from an empty stored value.
        private val _textInputFlow = MutableStateFlow<String?>(null)
        val textInputFlow: StateFlow<String?> = _textInputFlow.asStateFlow()

        var isInitialized = false
        // Holds the converted loaded value that discard restores.
        private var initialText: String? = null

        private var initialPlainText: String? = null

        init {
            getRichTextAttribute()
            viewModelScope.launch {
                itemRepository.itemAttributeValueUpdateFlow.onEach { update ->
                    if (update == null) return@onEach
                    // The update stream carries results for any item, so both the item id and the
                    // attribute key must match before the state changes.
                    if (update.itemId == itemId && update.attributeKey == itemAttributeKey) {
                        when (update.result) {
                            is Resource.Error -> {
                                _stateFlow.update {
                                    it.copy(
                                        isLoading = false,
                                        errorType = update.result.errorType,
                                    )
                                }
                            }
                            is Resource.Loading -> {
                                _stateFlow.update {
                                    it.copy(
                                        isLoading = true,
                                    )
                                }
                            }

                            is Resource.Success -> {
                                _stateFlow.update {
                                    it.copy(
                                        isLoading = false,
                                        savedChanges = true,
                                        errorType = null,
                                    )
                                }
                            }
                        }
                    }
                }.launchIn(this)

                // Deletion is matched by attribute id, not key; only errorType is replaced, so the
                // other flags keep their values.
                itemRepository.wsItemAttributeDeletedFlow().onEach {
                    if (it == null) return@onEach
                    if (it == itemAttributeId) {
                        _stateFlow.update { fragmentState -> fragmentState.copy(errorType = ErrorType.ErrorItemAttributeDeleted()) }
                    }
                }.launchIn(this)

                // Only a Success with a non-null spaceId that differs is applied. For example, if
                // the stored id is 3 and the board reports 7, both the field and the saved
                // "spaceId" become 7. The load started in getRichTextAttribute has already used
                // the old value.
                boardRepository.getBoardFlow().onEach {
                    if (it is Resource.Success) {
                        it.data?.spaceId?.let { spaceId ->
                            if (spaceId!= this@RichTextAttributeViewModel.spaceId) {
                                this@RichTextAttributeViewModel.spaceId = spaceId
                                savedStateHandle["spaceId"] = spaceId
                            }
                        }
                    }
                }.launchIn(this)
            }
        }

        private fun getRichTextAttribute() {
            viewModelScope.launch {
                // getItem is awaited before taskFlow is read, so the combined stream starts after
                // that request has run.
                itemRepository.getItem(spaceId, boardId, itemId)
                val taskFlow = itemRepository.taskFlow
                val attributesFlow = itemRepository.getItemAttributes(spaceId, boardId)

                // combine re-runs whenever either stream emits, so initializeState can run more
                // than once and overwrite the editor text. A missing attribute or null data
                // changes nothing, Loading is ignored, and a task error takes precedence over an
                // attributes error.
                taskFlow.combine(
                    attributesFlow
                ) { task, attributes ->
                    if (task is Resource.Success && attributes is Resource.Success) {
                        if (task.data == null || attributes.data == null) return@combine null
                        else {
                            val attribute = attributes.data!!.find { it.id == itemAttributeId }
                            if (attribute != null) {
                                initializeState(task.data!!, attribute)
                            }
                        }
                    } else if (task is Resource.Error) {
                        _stateFlow.update {
                            it.copy(errorType = task.errorType)
                        }
                    } else if (attributes is Resource.Error) {
                        _stateFlow.update {
                            it.copy(errorType = attributes.errorType)
                        }
                    }

                }.launchIn(this)
            }
        }

        internal fun initializeState(item: TaskItem, attribute: ItemAttribute) {
            // A key that is absent or holds null falls back to an empty string before conversion.
            val attributeValue = item.attributes[attribute.key] as String? ?: ""
            initialText = attributeValue.fromValvivikHtml()
            // Logs the raw stored value, not the converted text.
            Log.d("richtext", "Initial: ${item.attributes[attribute.key] as String? ?: ""}")
            _textInputFlow.value = initialText
        }

        fun discard() {
            _textInputFlow.value = initialText
            // Replaces the whole state, so isLoading, errorType and savedChanges also return to
            // the state class defaults; initialPlainText is kept as the baseline.
            _stateFlow.value = RichTextAttributeFragmentState(isTextChanged = false, hasChanges = false)
        }

        fun textEntered(text: String) {
            _textInputFlow.value = text
            // the first entered text is the baseline for later change checks
            if (initialPlainText == null) {
                initialPlainText = text
            } else {
                // For example, with baseline "abc", entering "abcd" sets isTextChanged to true,
                // and entering "abc" again sets it back to false.
                _stateFlow.value = _stateFlow.value.copy(
                    isTextChanged = text != initialPlainText,
                )
            }
        }

        // The editor's own change report is stored separately from isTextChanged, which tracks the
        // text comparison.
        fun aztecHasChanges(hasChanges: Boolean) {
            _stateFlow.update { it.copy(hasChanges = hasChanges) }
        }

        // This method must be called from a coroutine and suspends until the repository flow
        // completes. Its collector leaves the state untouched, so isLoading is cleared only when
        // the update subscription in init receives a matching result.
        suspend fun saveChanges(newValue: String) {
            _stateFlow.value = _stateFlow.value.copy(isLoading = true)
            val dto = AttributeValueChangeRequest(newValue)
            itemRepository.changeItemAttributeValue(
                spaceId,
                boardId,
                itemId,
                itemAttributeKey,
                dto,
            ).collect { value ->
                when (value) {
                    is Resource.Error -> { }
                    is Resource.Loading -> { }
                    is Resource.Success -> { }
                }
            }
        }

        // Clears only errorType, leaving the loading and change flags as they are.
        fun resetErrorState() {
            _stateFlow.update {
                it.copy(errorType = null)
            }
        }
    }
