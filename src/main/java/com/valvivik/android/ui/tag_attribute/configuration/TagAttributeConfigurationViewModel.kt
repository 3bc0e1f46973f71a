/*
 * Lets the user edit the tag options of one board item attribute: add, rename or recolour, delete
 * and reorder them. At startup it loads the board once and builds the editable tag list, then
 * keeps a snapshot of that list. Each edit replaces the whole list and compares it with the
 * snapshot to set the edited flag in the screen state. saveChanges sends the current list back
 * through the board repository, but only after the attribute has loaded. Two streams run
 * alongside: one reports when this attribute is deleted, and one keeps spaceId current.
 */
package com.valvivik.android.ui.tag_attribute.configuration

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

class TagAttributeConfigurationViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    /**
     * This is a var because the board flow can move the board to another space. Each of these
     * reads throws if its argument is missing from the saved state.
     */
    private var spaceId: Long = savedStateHandle["spaceId"]!!
    private val boardId: Long = savedStateHandle["boardId"]!!
    private val itemAttributeId: Long = savedStateHandle["itemAttributeId"]!!
    private val itemAttributeKey: String = savedStateHandle["itemAttributeKey"]!!
    private val _tagItemsFlow = MutableStateFlow<List<AttributeConfigurationItem>>(listOf())
    val tagItemsFlow = _tagItemsFlow.asStateFlow()
    /**
     * This snapshot is taken when the tags load. checkForChanges compares against it, and discard
     * restores it.
     */
    private var initialTagConfig = listOf<AttributeConfigurationItem>()

    private val _stateFlow = MutableStateFlow(TagAttributeConfigurationFragmentState())
    val stateFlow = _stateFlow.asStateFlow()
    /**
     * This is assigned only when the attribute has configuration values. Until then, saveChanges
     * does nothing.
     */
    lateinit var itemAttribute: ItemAttribute

    init {
        getTagAttribute()
    }

    private fun getTagAttribute() {
        viewModelScope.launch {
            boardRepository.getBoard(spaceId, boardId).let { result ->
                if (result is Resource.Error) {
                    _stateFlow.update {
                        it.copy(errorType = result.errorType)
                    }
                } else if (result is Resource.Success && result.data != null) {
                    // A response for another board or space is ignored, so the tag list stays
                    // empty.
                    if (result.data.id == boardId && result.data.spaceId == spaceId) {
                        val attribute =
                            result.data.itemAttributes.find { it.id == itemAttributeId }
                        if (attribute != null) {
                            prepareTagItems(itemAttribute = attribute, boardRes = result.data)
                        }
                    }
                }
            }
            // Both streams start only after getBoard returns. Because they are children of this
            // launch, they run until viewModelScope is cancelled.
            itemRepository.wsItemAttributeDeletedFlow().onEach { boardItemAttrId ->
                if (boardItemAttrId != null && boardItemAttrId == itemAttributeId) {
                    _stateFlow.update {
                        it.copy(errorType = ErrorType.ErrorItemAttributeDeleted())
                    }
                }
            }.launchIn(this)
            // Keeps spaceId in sync with the board flow
            boardRepository.getBoardFlow().onEach { board ->
                if (board is Resource.Success && board.data != null) {
                    // The saved state is written only on a change, so a restored ViewModel uses
                    // the latest space.
                    if (spaceId != board.data.spaceId) {
                        spaceId = board.data.spaceId
                        savedStateHandle["spaceId"] = board.data.spaceId
                    }
                }
            }.launchIn(this)
        }
    }

    private fun prepareTagItems(itemAttribute: ItemAttribute, boardRes: BoardExtendedResponse) {
        itemAttribute.configuration?.values?.let { values ->
            _tagItemsFlow.update {
                // An item stores this attribute as comma-separated tag keys. For example, the
                // value "1,3" marks tag "3" as in use, so that tag gets canBeDeleted false. A
                // missing value counts as no keys.
                values.map { tagItem ->
                    AttributeConfigurationItem(
                        tagItem.key,
                        tagItem.title ?: "",
                        tagItem.color,
                        false,
                        canBeDeleted = !boardRes.items.any {
                            ((it.attributes[itemAttributeKey] as String?)?.split(",") ?: listOf())
                                .contains(tagItem.key)
                        },
                    )
                }
            }
            // The snapshot is taken from the list just built, so checkForChanges reports edited as
            // false here.
            initialTagConfig = _tagItemsFlow.value
            this.itemAttribute = itemAttribute
            checkForChanges()
        }
    }

    /**
     * The request carries the tags in their current list order. isLoading is cleared on both Error
     * and Success, and only Success sets savedChanges.
     */
    suspend fun saveChanges() {
        if (::itemAttribute.isInitialized) {
            _stateFlow.update { it.copy(isLoading = true) }
            boardRepository.configureItemAttribute(
                spaceId,
                boardId,
                itemAttributeKey,
                ItemAttributeConfigurationRequest(
                    configuration = itemAttribute.configuration?.copy(
                        values = _tagItemsFlow.value.map {
                            ValueX(
                                it.color,
                                it.key,
                                it.title,
                            )
                        },
                    ),
                    name = itemAttribute.name,
                    type = itemAttribute.type,
                    id = itemAttributeId,
                    key = itemAttributeKey,
                ),
            ).collect { result ->
                if (result is Resource.Error) {
                    _stateFlow.update {
                        it.copy(isLoading = false, errorType = result.errorType)
                    }
                } else if (result is Resource.Success) {
                    _stateFlow.update { it.copy(isLoading = false, savedChanges = true, errorType = null) }
                }
            }
        }
    }

    fun deleteTag(item: AttributeConfigurationItem) {
        if (item.canBeDeleted) {
            // minus drops only the first element equal to item. Tags that are in use never reach
            // this line.
            _tagItemsFlow.update { it.minus(item) }
            checkForChanges()
        } else {
            _stateFlow.update {
                it.copy(
                    errorType = ErrorType.CustomValidationError(UIText.StringResource(R.string.error_tag_in_use)),
                )
            }
        }
    }

    private fun checkForChanges() {
        _stateFlow.update {
            // List equality depends on order as well as content. Swapping two tags and swapping
            // them back leaves edited false.
            it.copy(edited = initialTagConfig != _tagItemsFlow.value)
        }
    }

    /**
     * Only the error is cleared. The loading, edited and saved flags keep their values.
     */
    fun resetErrorState() {
        _stateFlow.update {
            it.copy(errorType = null)
        }
    }

    /**
     * The error state is left as it is, and the list returns to the snapshot from load time.
     */
    fun discard() {
        _stateFlow.update {
            it.copy(isLoading = false, edited = false)
        }
        _tagItemsFlow.update {
            initialTagConfig
        }
    }

    fun positionSwapped(from: Int, to: Int) {
        _tagItemsFlow.update { oldList ->
            oldList.toMutableList().apply {
                // Exactly two entries trade places, and every other position stays as it was.
                Collections.swap(this, from, to)
            }
        }
        checkForChanges()
    }

    fun updateTag(key: String, color: String, name: String?) {
        _tagItemsFlow.update { oldList ->
            oldList.toMutableList().apply {
                // The tag is found by key. The key is kept while only title and color are
                // replaced, and a null name becomes an empty title.
                val index = indexOfFirst { it.key == key }
                this[index] =
                    this[index].copy(title = name ?: "", color = color)
            }
        }
        checkForChanges()
    }

    fun addTag(color: String, name: String?) {
        // Keys are numeric strings, and a new key is one more than the highest. For keys "0", "2"
        // and "5" the new key is "6", and an empty list gives "0".
        val key = _tagItemsFlow.value.maxOfOrNull { it.key.toInt() }?.plus(1) ?: 0
        _tagItemsFlow.update { oldList ->
            oldList.plus(
                AttributeConfigurationItem(
                    key = key.toString(),
                    title = name ?: "",
                    color = color,
                    false,
                    canBeDeleted = true,
                ),
            )
        }
        checkForChanges()
    }

    fun getLeastUsedColor(): String {
        val colorsMap = ColorsMapper.colors
        val colorValues = _tagItemsFlow.value.map { it.color }

        val colorFrequencyMap =
            (colorValues + colorsMap.keys).groupingBy { it }.eachCount()
        val leastUsedColor = colorFrequencyMap.minByOrNull { it.value }?.key

        // This fallback is used only if the count map is empty.
        return leastUsedColor ?: colorsMap.keys.first()
    }
}
