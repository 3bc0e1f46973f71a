/*
 * Builds the card rows for one item by combining the shared item and board flows, turning each
 * board attribute into a name row and a typed value row. Loading, errors, the add-field permission
 * and a one-shot scroll request live in one state flow. Live events come from two sources: a field
 * deleted elsewhere, and later changes to workspace feature access, which also re-check the
 * add-field permission. After createNewItemAttribute succeeds, the next onItemManufactured call
 * turns the scroll flag into a state request, which the fragment clears with addScrolledOnce.
 * collectWhileStarted runs the fragment's state and event collectors together.
 */
package com.valvivik.android.ui.task.item_card

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.AttributePersonExtended
import com.valvivik.android.data.model.board.AttributeTag
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.CreateParams
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.item_card.ItemCardItem
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.getDefaultFieldConfiguration
import com.valvivik.android.utils.toFormattedNumberString
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

/**
 * The item's fields as a card: one name row and one value row per board attribute, in the
 * board's attribute order.
 */
class ItemCardViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    private val workspaceRepository: WorkspaceRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Starts from the arguments but is replaced by the loaded board's spaceId, which later field
     * creation uses.
     */
    var spaceId: Long = savedStateHandle.get<Long>("spaceId")!!
    private val boardId: Long = savedStateHandle.get<Long>("boardId")!!
    private val itemId: Long = savedStateHandle.get<Long>("itemId")!!

    private val _stateFlow = MutableStateFlow(ItemCardFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * Empty until the item and board have both loaded.
     */
    private val _itemCardItemsFlow = MutableStateFlow<List<ItemCardItem>>(emptyList())
    val itemCardItemsFlow = _itemCardItemsFlow.asStateFlow()

    private val _itemTitleFlow = MutableStateFlow<String?>(null)
    /**
     * Nulls are filtered out, so collectors see only real titles and nothing before the first
     * load.
     */
    val itemTitleFlow = _itemTitleFlow.filterNotNull()

    /**
     * Has no replay, so events emitted while nothing collects them are lost.
     */
    private val _liveUpdatesEventFlow = MutableSharedFlow<LiveUpdateEvent>()
    val liveUpdatesEventFlow = _liveUpdatesEventFlow.asSharedFlow()

    /**
     * Set when a field was added, until the next list reaches the adapter.
     */
    private var scrollAfterNextList = false

    /**
     * The attribute count of the last board shown, kept so the add-field permission can be
     * re-checked when feature access changes.
     */
    private var attributeCount = 0

    init {
        viewModelScope.launch {
            // Both fetches are awaited before the combined flows are collected.
            itemRepository.getItem(spaceId, boardId, itemId)
            boardRepository.getBoard(spaceId, boardId)
            combine(itemRepository.taskFlow, boardRepository.boardFlow) { task, board ->
                when {
                    // An item error wins over a board error; either one ends loading.
                    task is Resource.Error -> _stateFlow.update { it.copy(loading = false, errorType = task.errorType) }
                    board is Resource.Error -> _stateFlow.update { it.copy(loading = false, errorType = board.errorType) }
                    task is Resource.Success && board is Resource.Success -> {
                        // A success without data is ignored and leaves the current state as it is.
                        val item = task.data ?: return@combine
                        val boardData = board.data ?: return@combine
                        // taskFlow may still hold another item of the board.
                        if (item.id != itemId) return@combine
                        spaceId = boardData.spaceId
                        // Stored for the feature-access re-check, which has no board at hand.
                        attributeCount = boardData.itemAttributes.size
                        _itemTitleFlow.value = item.title
                        _itemCardItemsFlow.value = createItemCardItems(item, boardData)
                        _stateFlow.update {
                            it.copy(
                                loading = false,
                                item = item,
                                canAddNewFields = FeaturesAccessHolder.isAddColumnsFeatureEnabled(
                                    boardData.itemAttributes.size.toLong(),
                                ),
                            )
                        }
                    }
                }
            }.launchIn(this)

            // A field deleted elsewhere changes this item.
            itemRepository.wsItemAttributeDeletedFlow().filterNotNull().onEach {
                // Only tells the screen that the item changed; the card is not rebuilt here.
                _liveUpdatesEventFlow.emit(LiveUpdateEvent.ItemUpdatedEvent)
            }.launchIn(this)

            // The first emission is skipped, so only later changes re-check the permission and
            // raise an event.
            workspaceRepository.getWorkspaceFeatureAccessFlow().drop(1).onEach {
                _stateFlow.update {
                    it.copy(canAddNewFields = FeaturesAccessHolder.isAddColumnsFeatureEnabled(attributeCount.toLong()))
                }
                _liveUpdatesEventFlow.emit(LiveUpdateEvent.FeatureAccessUpdate)
            }.launchIn(this)
        }
    }

    /**
     * Each attribute yields its name row followed by its value row, so a board with 3 attributes
     * gives 6 rows, in board order.
     */
    private fun createItemCardItems(item: TaskItem, board: BoardExtendedResponse): List<ItemCardItem> =
        board.itemAttributes.flatMap { attribute ->
            listOfNotNull(
                ItemCardItem.AttributeNameItem(item.id, attribute.name),
                createValueItem(item, attribute),
            )
        }

    private fun createValueItem(item: TaskItem, attribute: ItemAttribute): ItemCardItem? {
        // The raw value is looked up by the attribute's key; a missing key gives null, and each
        // branch below maps null to an empty display value.
        val value = item.attributes[attribute.key]
        val configuration = attribute.configuration
        return when (attribute.type) {
            AttributeType.STRING.name -> ItemCardItem.StringItem(
                value as String? ?: "", item.id, attribute.id, attribute.name, attribute.key,
            )

            AttributeType.NUMBER.name -> ItemCardItem.NumberItem(
                value?.toFormattedNumberString() ?: "", configuration?.numberConfiguration,
                item.id, attribute.id, attribute.name, attribute.key,
            )

            // Status, tag, person, date, timeline, link and rich-text values are unpacked from the
            // raw value; they are matched on the attribute's type name.
            AttributeType.STATUS.name -> {
                // An item without a status shows the attribute's default one.
                val status = configuration?.values?.find { it.key == value as String? }
                    ?: configuration?.values?.find { it.key == configuration.defaultValue }
                ItemCardItem.StatusItem(
                    status?.title ?: "", status?.color ?: "", status?.key ?: "",
                    item.id, attribute.id, attribute.name, attribute.key,
                )
            }

            AttributeType.TAG.name -> {
                // Tag values are comma-separated keys; with "a,b", the configured tags keyed a or
                // b are shown in the configuration's order, and tags without a title are skipped.
                val keys = (value as String?)?.split(",") ?: emptyList()
                val tags = configuration?.values?.mapNotNull { tag ->
                    if (keys.contains(tag.key) && tag.title != null) AttributeTag(tag.title, tag.color) else null
                } ?: emptyList()
                ItemCardItem.TagItem(tags, item.id, attribute.id, attribute.name, attribute.key)
            }

            AttributeType.PERSON.name -> ItemCardItem.PersonItem(
                people(value), item.id, attribute.id, attribute.name, attribute.key,
            )

            // Dates and timelines get the signed-in user's time zone, which is null when no user
            // is held.
            AttributeType.DATE_TIME.name -> ItemCardItem.DateItem(
                value as String? ?: "", configuration?.dateTimeConfiguration, UsersHolder.me?.user?.timeZone,
                item.id, attribute.id, attribute.name, attribute.key,
            )

            AttributeType.TIMELINE.name -> {
                // A timeline is a map with start and end strings; a missing map or end gives an
                // empty string.
                val timeline = value as Map<*, *>?
                ItemCardItem.TimelineItem(
                    timeline?.get("start") as String? ?: "", timeline?.get("end") as String? ?: "",
                    configuration?.timelineConfiguration, UsersHolder.me?.user?.timeZone,
                    item.id, attribute.id, attribute.name, attribute.key,
                )
            }

            AttributeType.LINK.name -> {
                // A link with no value gives no link data; a map without a url gets an empty url.
                val link = value as Map<*, *>?
                ItemCardItem.LinkItem(
                    link?.let { LinkAttributeData(it["displayText"] as String?, it["url"] as String? ?: "") },
                    item.id, attribute.id, attribute.name, attribute.key,
                )
            }

            AttributeType.RICH_TEXT.name -> {
                val text = value as String? ?: ""
                // Keeps the HTML for editing and its plain text, extracted by Jsoup, for display.
                ItemCardItem.RichTextItem(
                    text, Jsoup.parse(text).text(), item.id, attribute.id, attribute.name, attribute.key,
                )
            }

            else -> ItemCardItem.UnknownAttributeItem(
                value != null, item.id, attribute.id, attribute.name, attribute.key,
            )
        }
    }

    /**
     * Person values are lists of {id, team}; deleted and inactive users are left out.
     */
    private fun people(value: Any?): List<AttributePersonExtended> =
        (value as List<*>?)?.mapNotNull { person ->
            val map = person as Map<*, *>
            // The id is read as any Number and converted, so it works whether the map holds an
            // Int, a Long or a Double.
            val id = (map["id"] as Number).toLong()
            // Team entries are resolved from the held teams; an unknown team id is dropped.
            if (map["team"] == true) {
                TeamsHolder.teams?.find { it.id == id }?.let {
                    AttributePersonExtended(id, true, it.title, it.color, it.iconUrls)
                }
            } else {
                // Users are resolved from the held users; unknown, deleted or inactive users are
                // dropped.
                UsersHolder.users?.find { it.id == id }
                    ?.takeIf { it.deleted != true && it.status != UserStatus.INACTIVE }
                    ?.let { AttributePersonExtended(id, false, it.name, it.photoBackgroundColor, it.photoUrls, it.status) }
            }
        } ?: emptyList()

    /**
     * Runs the card's collectors while the fragment is started: errors and feature access changes
     * for an open "add field" sheet.
     */
    suspend fun collectWhileStarted(fragment: ItemCardFragment) = coroutineScope {
        // Both collectors run in one scope, so this call suspends until the caller's scope is
        // cancelled and then stops both.
        launch { stateFlow.collect(ItemCardStateCollector(fragment)) }
        launch { liveUpdatesEventFlow.collect(FeatureAccessCollector(fragment)) }
    }

    /**
     * Called by the screen when a new list reaches the adapter; only the first call after a field
     * was added requests the scroll.
     */
    fun onItemManufactured() {
        if (scrollAfterNextList) {
            scrollAfterNextList = false
            // The flag is cleared first, so one added field causes at most one scroll request.
            _stateFlow.update { it.copy(addScrolledOnceRequested = true) }
        }
    }

    fun addScrolledOnce() {
        // Clears the request once the fragment has scrolled, so a re-collected state does not
        // scroll again.
        _stateFlow.update { it.copy(addScrolledOnceRequested = false) }
    }

    fun resetError() {
        // Clearing the error lets the next one be shown.
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * Creates a field of the given type with its default configuration and column name; the card
     * refreshes only through the board flow.
     */
    fun createNewItemAttribute(attributeType: AttributeType) {
        viewModelScope.launch {
            boardRepository.createItemAttribute(
                spaceId,
                boardId,
                ItemAttributeCreateReq(
                    getDefaultFieldConfiguration(attributeType),
                    attributeType.defaultColumnName,
                    attributeType.name,
                    CreateParams(),
                ),
            ).onEach { resource ->
                when (resource) {
                    is Resource.Error -> _stateFlow.update { it.copy(errorType = resource.errorType) }
                    is Resource.Success -> scrollAfterNextList = true
                    else -> {}
                }
            }.launchIn(this)
        }
    }

    /**
     * The two live events: the item changed, or feature access changed.
     */
    sealed interface LiveUpdateEvent {
        data object ItemUpdatedEvent : LiveUpdateEvent
        data object FeatureAccessUpdate : LiveUpdateEvent
    }
}
