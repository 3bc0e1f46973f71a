/*
 * Loads one status attribute from its board, keeps an editable copy of its labels and sends the
 * edited list back as the attribute's configuration. getStatusAttribute fills _statusItemsFlow and
 * a snapshot, initialStatusConfig. After a successful add, update, delete or swap, the view model
 * calls checkForChanges, which derives edited and isMaxNumberReached by comparing the list against
 * that snapshot. Errors and the loading and saved flags go through _stateFlow, which the fragment
 * observes. saveChanges does nothing until itemAttribute is set, which happens only after the
 * attribute's configuration values have loaded.
 */
package com.valvivik.android.ui.status_attribute.configuration

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeConfigurationItem
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.model.board.ValueX
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.UIText
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * checkForChanges sets isMaxNumberReached once the list holds 18 or more labels; for example, 17
 * labels plus one added gives true.
 */
const val MAX_NUMBER_OF_STATUS_ITEMS = 18

class StatusAttributeConfigurationViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    /**
     * This is a var because the board flow can replace it; the !! throws NullPointerException if
     * the argument is absent.
     */
    private var spaceId: Long = savedStateHandle["spaceId"]!!
    private val boardId: Long = savedStateHandle["boardId"]!!
    private val itemAttributeId: Long = savedStateHandle["itemAttributeId"]!!
    private val itemAttributeKey: String = savedStateHandle["itemAttributeKey"]!!
    private val dialogType: String = savedStateHandle["itemAttributeKey"]!!

    /**
     * The working list that edits replace and the adapter shows; initialStatusConfig is the loaded
     * snapshot used by checkForChanges and discard.
     */
    private val _statusItemsFlow = MutableStateFlow<List<AttributeConfigurationItem>>(emptyList())
    val statusItemsFlow = _statusItemsFlow.asStateFlow()
    private var initialStatusConfig = emptyList<AttributeConfigurationItem>()

    private val _stateFlow = MutableStateFlow(
        StatusAttributeConfigurationFragmentState(),
    )

    val stateFlow = _stateFlow.asStateFlow()

    /**
     * Assigned only in prepareStatusItems; saveChanges checks isInitialized before touching it.
     */
    lateinit var itemAttribute: ItemAttribute

    init {
        getStatusAttribute()
    }

    private fun getStatusAttribute() {
        // The two flow collectors below start only after getBoard returns, as children of this
        // coroutine, so they end when viewModelScope is cancelled.
        viewModelScope.launch {
            boardRepository.getBoard(spaceId, boardId).apply {
                when (this) {
                    is Resource.Error -> {
                        _stateFlow.update {
                            it.copy(errorType = this.errorType)
                        }
                    }
                    is Resource.Loading -> {
                    }
                    is Resource.Success -> {
                        // A response for another board or space is ignored; the cast assumes the
                        // successful data is a BoardExtendedResponse.
                        if (this.data?.id == boardId && this.data.spaceId == spaceId) {
                            val itemAttribute: ItemAttribute? = (this.data as BoardExtendedResponse).itemAttributes.find { it.id == itemAttributeId }
                            // If no attribute has this id, the list stays empty and itemAttribute
                            // stays unset.
                            itemAttribute?.let {
                                prepareStatusItems(itemAttribute, this.data as BoardExtendedResponse)
                            }
                        }
                    }
                }
            }
            // Only deletions of this screen's attribute id raise ErrorItemAttributeDeleted; null
            // events and other ids are skipped.
            itemRepository.wsItemAttributeDeletedFlow().onEach {
                it?.let { itemAttributeId ->
                    if (itemAttributeId == this@StatusAttributeConfigurationViewModel.itemAttributeId) {
                        _stateFlow.update {
                            it.copy(errorType = ErrorType.ErrorItemAttributeDeleted())
                        }
                    }
                }
            }.launchIn(this)

            // A board response with a different spaceId replaces the field and is written back to
            // savedStateHandle, so later requests and a view model rebuilt from that handle use
            // the new id.
            boardRepository.getBoardFlow().onEach {
                if (it is Resource.Success) {
                    it.data?.let { boardResponse ->
                        if (boardResponse.spaceId != spaceId) {
                            spaceId = boardResponse.spaceId
                            savedStateHandle["spaceId"] = boardResponse.spaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun prepareStatusItems(itemAttribute: ItemAttribute, boardRes: BoardExtendedResponse) {
        // A null configuration or a null values list leaves everything unchanged, including
        // itemAttribute.
        itemAttribute.configuration?.let { configuration ->
            configuration.values?.let { list ->
                val boardItems = boardRes.items
                // Each value becomes one item: a null title becomes an empty string, and the label
                // whose key equals defaultValue is marked as default. For example, an item with
                // attributes[itemAttributeKey] == "2" makes label "2" undeletable.
                _statusItemsFlow.update {
                    list.map { attributeConfigurationValue ->
                        AttributeConfigurationItem(
                            key = attributeConfigurationValue.key,
                            title = attributeConfigurationValue.title ?: "",
                            color = attributeConfigurationValue.color,
                            isDefaultLabel = attributeConfigurationValue.key == configuration.defaultValue,
                            // A status still assigned to any board item cannot be deleted
                            canBeDeleted = boardItems.find { it.attributes[itemAttributeKey] == attributeConfigurationValue.key } == null,
                        )
                    }
                }
                // The snapshot is taken after the update, so it holds exactly the mapped list that
                // later edits are compared against.
                initialStatusConfig = _statusItemsFlow.value

                this@StatusAttributeConfigurationViewModel.itemAttribute = itemAttribute
                // Right after loading, the list equals the snapshot, so edited is false;
                // isMaxNumberReached reflects the loaded count.
                checkForChanges()
            }
        }
    }

    suspend fun saveChanges() {
        // Returns before any state change when loading never set itemAttribute.
        if (!::itemAttribute.isInitialized) {
            return
        }

        _stateFlow.update {
            it.copy(isLoading = true)
        }
        // copy keeps the other configuration fields and replaces values with the working list in
        // its current order. Only colour, key and title are sent, and a null configuration sends
        // null.
        val configChange = itemAttribute.configuration?.copy(values = _statusItemsFlow.value.map {
            ValueX(
                color = it.color,
                key = it.key,
                title = it.title,
            )
        })

        val requestBody = ItemAttributeConfigurationRequest(
            configuration = configChange,
            name = itemAttribute.name,
            type = itemAttribute.type,
            id = itemAttributeId,
            key = itemAttributeKey,
        )

        // collect suspends the caller until the flow completes; Loading is ignored because
        // isLoading was already set above.
        boardRepository.configureItemAttribute(spaceId, boardId, itemAttributeKey, requestBody).collect { res ->
            when (res) {
                is Resource.Error -> {
                    _stateFlow.update {
                        it.copy(isLoading = false, errorType = res.errorType)
                    }
                }
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    // A success also clears any error left by an earlier failed attempt.
                    _stateFlow.update {
                        it.copy(isLoading = false, savedChanges = true, errorType = null)
                    }
                }
            }
        }
    }

    fun deleteStatus(item: AttributeConfigurationItem) {
        // The default-label check runs first, so a default label gets error_default_label even
        // when no item uses it.
        if (item.isDefaultLabel) {
            _stateFlow.update {
                it.copy(errorType = ErrorType.CustomValidationError(UIText.StringResource(R.string.error_default_label)))
            }
        } else if (item.canBeDeleted) {
            _statusItemsFlow.update {
                // Removes the first element equal to item and keeps the rest in order.
                it - item
            }
            checkForChanges()
        } else {
            _stateFlow.update {
                it.copy(errorType = ErrorType.CustomValidationError(UIText.StringResource(R.string.error_label_in_use)))
            }
        }
    }

    private fun checkForChanges() {
        // Comparison is by list equality, not identity: swapping positions 0 and 1 twice gives
        // back an equal list, so edited returns to false.
        _stateFlow.value = _stateFlow.value.copy(
            edited = initialStatusConfig != _statusItemsFlow.value,
            isMaxNumberReached = _statusItemsFlow.value.size >= MAX_NUMBER_OF_STATUS_ITEMS,
        )
    }
    /**
     * Clears only errorType and leaves the loading, saved and edited flags as they are.
     */
    fun resetErrorState() {
        _stateFlow.update {
            it.copy(errorType = null)
        }
    }

    fun discard() {
        // edited is set directly rather than through checkForChanges because the list is restored
        // to the snapshot just below.
        _stateFlow.update {
            it.copy(isLoading = false, edited = false)
        }
        _statusItemsFlow.update {
            initialStatusConfig
        }
    }

    fun positionSwapped(from: Int, to: Int) {
        // Exchanges two entries rather than moving one: [A, B, C] with from 0 and to 1 becomes [B,
        // A, C]. Indexes outside the list throw IndexOutOfBoundsException.
        val tmp = _statusItemsFlow.value.toMutableList()
        Collections.swap(tmp, from, to)
        _statusItemsFlow.update { tmp }
        checkForChanges()
    }
    fun updateStatus(key: String, color: String, name: String?) {
        // The key must be in the list, because indexOfFirst returns -1 otherwise and temp[-1]
        // throws. isDefaultLabel and canBeDeleted are kept, and a null name becomes an empty
        // string.
        val temp = _statusItemsFlow.value.toMutableList()
        val index = temp.indexOfFirst { it.key == key }
        temp[index] = temp[index].copy(title = name ?: "", color = color)
        _statusItemsFlow.update { temp }
        checkForChanges()
    }

    fun addStatus(color: String, name: String?) {
        // Keys are parsed as Int, so a non-numeric key throws NumberFormatException.
        val maxKey = _statusItemsFlow.value.maxOfOrNull {
            it.key.toInt()
        }

        // An empty list has no key to build on, so it reports ErrorGeneral and adds nothing.
        if (maxKey == null) {
            _stateFlow.update { it.copy(errorType = ErrorType.ErrorGeneral()) }
        } else {
            // The new key is one past the largest: keys "0", "3" and "7" give "8", even though 1
            // and 2 are free.
            _statusItemsFlow.update {
                it + AttributeConfigurationItem(
                    key = "${maxKey.plus(1)}",
                    title = name ?: "",
                    color = color,
                    isDefaultLabel = false,
                    canBeDeleted = true,
                )
            }
            checkForChanges()
        }
    }

    fun getLeastUsedColor(): String {
        val basicColors = ColorsMapper.colors
        // Counts each colour across the labels, plus one for each palette key. For example,
        // palette keys a, b and c with labels coloured a, a and b give a=3, b=2 and c=1, so c is
        // returned.
        val colorNames = _statusItemsFlow.value.map { it.color }

        // Palette keys are added once so that unused colors are counted too
        val colorFrequency = (colorNames + basicColors.keys)
            .groupingBy { it }
            .eachCount()

        // On ties, minByOrNull keeps the first minimum in encounter order, where label colours
        // come before palette keys; with no labels, the first palette key wins.
        val minColor = colorFrequency.minByOrNull { it.value }?.key
        return minColor ?: basicColors.keys.first()
    }
}
