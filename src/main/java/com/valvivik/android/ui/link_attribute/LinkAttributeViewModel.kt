/*
 * Backs a screen that edits one link attribute (a URL plus display text) of a single board item.
 * On creation it loads the item and the board's attribute definitions. It fills two input flows
 * from the stored value and keeps that value as the baseline for change checks. enteredUrl and
 * enteredDisplayText enable save and discard only while the inputs differ from that baseline, and
 * discard restores it. saveChanges sends the value through ItemRepository; the result comes back
 * through the repository's update flow, which init observes to set isLoading, savedChanges and
 * errorType in stateFlow.
 */
package com.valvivik.android.ui.link_attribute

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
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LinkAttributeViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * This is a var because the board flow in init can report a different space, and saveChanges
     * uses whatever value is current. Every key here uses !!, so a missing navigation argument
     * throws during construction.
     */
    private var spaceId: Long = savedStateHandle["spaceId"]!!
    private val boardId: Long = savedStateHandle["boardId"]!!
    private val itemId: Long = savedStateHandle["itemId"]!!
    private val itemAttributeId: Long = savedStateHandle["itemAttributeId"]!!
    private val itemAttributeKey: String = savedStateHandle["itemAttributeKey"]!!

    /**
     * Baseline set by initializeState; both edit methods and discard compare against or restore
     * these values.
     */
    private var initialDisplayText: String = ""
    private var initialUrl: String = ""

    private val _stateFlow = MutableStateFlow(LinkAttributeFragmentState())
    val stateFlow: StateFlow<LinkAttributeFragmentState> = _stateFlow.asStateFlow()

    /**
     * Stays null until initializeState runs, and a null compared with an empty baseline counts as
     * a change in the edit methods.
     */
    private val _displayTextInputFlow = MutableStateFlow<String?>(null)
    val displayTextInputFlow: StateFlow<String?> = _displayTextInputFlow.asStateFlow()

    private val _urlInputFlow = MutableStateFlow<String?>(null)
    val urlInputFlow: StateFlow<String?> = _urlInputFlow.asStateFlow()

    init {
        // getLinkAttribute launches its own coroutine, so loading runs alongside the listeners
        // started below.
        getLinkAttribute()

        viewModelScope.launch {
            // The update flow is shared, so only statuses matching both this itemId and this
            // attribute key are handled. Loading is set to true here and cleared only by an Error
            // or Success status.
            itemRepository.getItemAttributeValueUpdateFlow().onEach { updateStatus ->
                if (updateStatus != null && updateStatus.itemId == itemId && updateStatus.attributeKey == itemAttributeKey) {
                    when (updateStatus.result) {
                        is Resource.Error -> {
                            _stateFlow.update {
                                it.copy(
                                    isLoading = false,
                                    errorType = updateStatus.result.errorType
                                )
                            }
                        }

                        is Resource.Loading -> {
                            _stateFlow.update {
                                it.copy(
                                    isLoading = true
                                )
                            }
                        }

                        is Resource.Success -> {
                            _stateFlow.update {
                                it.copy(
                                    isLoading = false,
                                    savedChanges = true,
                                    errorType = null
                                )
                            }
                        }
                    }
                }
            }.launchIn(this)

            // A deletion event carries an attribute id; only a match with itemAttributeId raises
            // ErrorItemAttributeDeleted, and the inputs are left as they are.
            itemRepository.wsItemAttributeDeletedFlow().onEach {
                if (it != null) {
                    if (it == itemAttributeId) {
                        _stateFlow.update { currentState ->
                            currentState.copy(errorType = ErrorType.ErrorItemAttributeDeleted())
                        }
                    }
                }
            }.launchIn(this)

            boardRepository.getBoardFlow().onEach { boardResult ->
                if (boardResult is Resource.Success) {
                    boardResult.data?.let { b ->
                        if (b.spaceId != spaceId) {
                            spaceId = b.spaceId
                            savedStateHandle["spaceId"] = b.spaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun getLinkAttribute() {
        viewModelScope.launch {
            // The return value is not used; the item is read from getTaskFlow below.
            itemRepository.getItem(spaceId, boardId, itemId)

            // combine emits whenever either side emits, once both have emitted. The branches are
            // checked in order, so an item Error wins over an attributes Error, and any Error wins
            // over Loading. For example, item Loading with attributes Error goes to the
            // attributes-error branch. Each emission where both sides succeed runs initializeState
            // again, which resets the inputs and the baseline.
            itemRepository.getTaskFlow().combine(
                itemRepository.getItemAttributes(spaceId, boardId)
            ) { itemResult, attributesResult ->
                when {
                    (itemResult is Resource.Success && attributesResult is Resource.Success) -> {
                        // only initialize once both item and attributes have been loaded
                        if (itemResult.data != null && attributesResult.data != null) {
                            // If no attribute has this id, the state is not initialized but
                            // loading is still hidden, so the inputs stay null.
                            val itemAttribute = attributesResult.data.find { attr ->
                                attr.id == itemAttributeId
                            }
                            itemAttribute?.let { attribute ->
                                initializeState(itemResult.data, attribute)
                            }
                        }
                        // hide loading once both results have been handled
                        _stateFlow.update {
                            it.copy(
                                isLoading = false
                            )
                        }
                    }

                    (itemResult is Resource.Error) -> {
                        _stateFlow.update { it.copy(isLoading = false, errorType = itemResult.errorType) }
                    }

                    (attributesResult is Resource.Error) -> {
                        _stateFlow.update { it.copy(isLoading = false, errorType = attributesResult.errorType) }
                    }

                    (itemResult is Resource.Loading || attributesResult is Resource.Loading) -> {
                        _stateFlow.update { it.copy(isLoading = true) }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun initializeState(
        item: TaskItem,
        attribute: ItemAttribute,
    ) {
        initialDisplayText = ""
        initialUrl = ""
        // The stored value is looked up by attribute.key and cast to a map, which throws if it is
        // not a map. A missing value or missing entry becomes "". For example, {"url": "a.com"}
        // gives url "a.com" and display text "".
        item.attributes?.get(attribute.key)?.let { attrValue ->
            val a = attrValue as Map<*, *>

            initialDisplayText = a["displayText"] as String? ?: ""

            initialUrl = a["url"] as String? ?: ""
        }

        _displayTextInputFlow.value = initialDisplayText

        _urlInputFlow.value = initialUrl
    }

    fun enteredUrl(url: String) {
        _urlInputFlow.value = url

        // Only the current inputs are compared with the baseline. Retyping the original URL
        // therefore disables both buttons again, unless the display text also differs.
        val changesMade = url != initialUrl || _displayTextInputFlow.value != initialDisplayText

        _stateFlow.update {
            it.copy(
                saveButtonEnabled = changesMade,
                discardButtonEnabled = changesMade,
            )
        }
    }

    fun enteredDisplayText(displayText: String) {
        _displayTextInputFlow.value = displayText

        val changesMade = displayText != initialDisplayText || _urlInputFlow.value != initialUrl

        _stateFlow.update {
            it.copy(
                saveButtonEnabled = changesMade,
                discardButtonEnabled = changesMade,
            )
        }
    }

    fun discard() {
        _displayTextInputFlow.value = initialDisplayText
        _urlInputFlow.value = initialUrl
        _stateFlow.update {
            it.copy(
                saveButtonEnabled = false,
                discardButtonEnabled = false,
            )
        }
    }

    suspend fun saveChanges() {
        // The inputs are normalized before sending. A URL with no display text copies the URL into
        // the display text: url "a.com" with display "" becomes display "a.com". An empty URL
        // empties the display text: url "" with display "Docs" becomes display "".
        if (!_urlInputFlow.value.isNullOrEmpty() && _displayTextInputFlow.value.isNullOrEmpty()) {
            _displayTextInputFlow.value = _urlInputFlow.value
        } else if (_urlInputFlow.value.isNullOrEmpty()) {
            _displayTextInputFlow.value = ""
        }

        _stateFlow.update {
            it.copy(isLoading = true)
        }

        // Spaces are removed only from the value being sent, so the URL input flow keeps any
        // spaces the user typed.
        val noWhitespacesUrl = urlInputFlow.value?.replace(" ", "")

        // if url and display text are both empty, then it's interpreted as a request to clear the attribute
        val clearAttribute =
            noWhitespacesUrl.isNullOrEmpty() && displayTextInputFlow.value.isNullOrEmpty()

        // A null value in the request means the attribute should be cleared.
        val newValue = if (clearAttribute) {
            null
        } else {
            mapOf(
                "url" to urlInputFlow.value?.replace(" ", ""),
                "displayText" to displayTextInputFlow.value
            )
        }

        val attributeChangeRequest = AttributeValueChangeRequest(value = newValue)

        // Collecting drives the request flow, and saveChanges suspends until that flow completes.
        // The outcome for the UI is read from the update flow handled in init, not from the
        // collected values.
        itemRepository.changeItemAttributeValue(
            spaceId,
            boardId,
            itemId,
            itemAttributeKey,
            attributeChangeRequest,
        ).collect { }
    }

    /**
     * Only errorType is cleared; loading and button state are kept.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
