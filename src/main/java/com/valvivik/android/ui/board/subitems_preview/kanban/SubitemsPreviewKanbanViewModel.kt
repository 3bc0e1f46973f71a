/*
 * Builds a kanban-style preview of one item's subitems for a single board view, reading the space,
 * board, view and item ids and an optional search query from the SavedStateHandle. Once created,
 * it observes a combined set of repository flows and refetches subitems whenever an item attribute
 * value changes. Each rebuild goes through adaptForSubitemsPreview, which caches the board inputs
 * in shared fields and hands off to collectSubitemsPreview on the Default dispatcher. Search,
 * expand/collapse and subitem reloads all reuse those cached fields, and prepareItemAttributes
 * turns one item's attributes into header and value rows for the kanban column.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.AttributePersonExtended
import com.valvivik.android.data.model.board.AttributeTag
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.kanban.KanbanColumnItem
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.toFormattedNumberString

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import org.jsoup.Jsoup

/**
 * Hilt-injected ViewModel; the navigation ids are read once at construction and the mutable fields
 * below act as the cache that every rebuild path reads and writes.
 */
@HiltViewModel
@Suppress("TooManyFunctions")
class SubitemsPreviewKanbanViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val workspaceRepository: WorkspaceRepository,
    internal val savedStateHandle: SavedStateHandle,
    internal val preferences: Preferences
) : BaseViewModel() {

    /**
     * Each id is stored as any Number and converted with toLong, so an Int 7 becomes 7L; the !!
     * makes construction throw when spaceId, boardId, viewId or itemId is absent.
     */
    internal var spaceId = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId = savedStateHandle.get<Number>("boardId")!!.toLong()
    val viewId = savedStateHandle.get<Number>("viewId")!!.toLong()
    val itemId = savedStateHandle.get<Number>("itemId")!!.toLong()
    /**
     * An absent searchQuery argument becomes the empty string rather than null.
     */
    val searchQuery = savedStateHandle.get<String>("searchQuery") ?: ""

    /**
     * The search view starts expanded only when a query was passed in, e.g. "abc" gives iconified
     * = false and "" gives true; getSubitemsForItem and expandSubitem read its query, while
     * searchBoard uses its own argument and does not write it.
     */
    var searchViewState: SearchViewState =
        SearchViewState(query = searchQuery, iconified = searchQuery.isEmpty())
    /**
     * Holds the pending debounced search so that the next searchBoard call can cancel it before it
     * runs.
     */
    private var searchJob: Job? = null

    /**
     * While this is null, getSubitemsForItem, searchBoard and expandSubitem skip the rebuild
     * entirely.
     */
    internal var boardWithExcludedItems: BoardWithExcludedItems? = null
    /**
     * The last inactive-user flag passed to adaptForSubitemsPreview, reused by later rebuilds.
     */
    internal var showInactiveUsers: Boolean = false
    /**
     * The last subitem list fetched or passed in; searchBoard and expandSubitem rebuild from it
     * without refetching.
     */
    internal var subItems: List<TaskItem>? = null
    /**
     * The parent item last passed to adaptForSubitemsPreview, forwarded again on every later
     * rebuild.
     */
    internal var item: TaskItem? = null

    /**
     * Mutable screen state kept internal; the UI observes only the read-only stateFlow view below.
     */
    internal val _stateFlow = MutableStateFlow(SubitemsPreviewKanbanFragmentState())
    val stateFlow: StateFlow<SubitemsPreviewKanbanFragmentState> = _stateFlow.asStateFlow()

    internal var authUser: User? = null

    /**
     * Ids of subitems toggled open by expandSubitem; as a HashSet, adding an id twice keeps a
     * single entry.
     */
    internal val expandedSubitems = HashSet<Long>()

    /**
     * Created with default arguments, so it has no replay and a value emitted while nothing
     * collects is not delivered later.
     */
    private val _statusDeletedEventFlow = MutableSharedFlow<Boolean>()

    /**
     * Exposes the same MutableSharedFlow instance rather than a read-only view.
     */
    val statusDeletedEventFlow = _statusDeletedEventFlow

    /**
     * Both observers start as soon as the ViewModel exists; they run in viewModelScope and stop
     * when it is cleared.
     */
    init {
        observeBoardFlow()
        observeItemUpdateFlow()
    }

    /**
     * The emitted value is ignored: every emission of itemAttributeValueUpdateFlow simply triggers
     * a new getSubitemsForItem fetch.
     */
    private fun observeItemUpdateFlow() {
        viewModelScope.launch {
            itemRepository.itemAttributeValueUpdateFlow.onEach { getSubitemsForItem() }
                .launchIn(this)
        }
    }

    /**
     * Passes seven flows in this fixed order together with the ViewModel itself, and keeps the
     * combined flow collected for the life of viewModelScope.
     */
    private fun observeBoardFlow() {
        viewModelScope.launch {
            CombinedBoardStateFlow(
                arrayOf<Flow<Any?>>(
                    itemRepository.taskFlow,
                    usersRepository.getAuthUser(),
                    boardRepository.getBoardSubscriptions(spaceId, boardId),
                    boardRepository.boardWithExcludedItemsFlow,
                    usersRepository.allUsersFlow,
                    teamsRepository.allTeamsFlow,
                    workspaceRepository.workspaceInfoFlow
                ),
                this@SubitemsPreviewKanbanViewModel
            ).launchIn(this)
        }
    }

    /**
     * Fetches the subitems of itemId and, for each emitted resource with non-null data, caches the
     * list and rebuilds with the current search query; resources without data are ignored. Each
     * call launches its own collector without cancelling earlier ones.
     */
    internal fun getSubitemsForItem() {
        viewModelScope.launch {
            val parentTaskId = itemId
            itemRepository.getSubitemsForItem(
                spaceId = spaceId,
                boardId = boardId,
                itemId = parentTaskId
            ).collect { resource ->
                resource.data?.let { subitems ->
                    subItems = subitems
                    // With no board cached yet, the subitems are only stored; a later rebuild
                    // picks them up from subItems.
                    boardWithExcludedItems?.let { board ->
                        adaptForSubitemsPreview(
                            board,
                            searchViewState.query.toString(),
                            item,
                            subitems,
                            showInactiveUsers
                        )
                    }
                }
            }
        }
    }

    /**
     * Compares the filters of the view with id viewId in the cached board and in the incoming one.
     * When they differ, it clears the excluded item and group ids on the incoming object and
     * returns true. For example, with no cached board and filters on the new one, the result is
     * true; if neither board has the view, both sides are null and the result is false. It never
     * assigns the cached board.
     */
    internal fun resetExcludedItemsAndGroupsOnFilterAndSortChanges(boardWithExcludedItems: BoardWithExcludedItems): Boolean {
        val currentFilters =
            this.boardWithExcludedItems?.board?.boardViews?.firstOrNull { it.id == viewId }?.config?.filters
        val newFilters =
            boardWithExcludedItems.board.boardViews.firstOrNull { it.id == viewId }?.config?.filters
        // Uses equals on the filter values, so filter objects with equal contents count as
        // unchanged.
        val filtersChanged = currentFilters != newFilters
        if (filtersChanged) {
            boardWithExcludedItems.excludedItemsIds = emptySet()
            boardWithExcludedItems.excludedGroupIds = emptySet()
        }
        return filtersChanged
    }

    /**
     * Debounces search: each call cancels the previous job and waits 500 ms, so typing "a" then
     * "ab" within that window rebuilds only for "ab".
     */
    fun searchBoard(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.Default) {
            delay(500)
            // The board is read after the delay, so the rebuild uses whichever board is cached at
            // that moment.
            boardWithExcludedItems?.let { board ->
                adaptForSubitemsPreview(
                    board,
                    query,
                    item,
                    subItems,
                    showInactiveUsers
                )
            }
        }
    }

    /**
     * Each call launches a separate Default-dispatcher coroutine that stores its inputs in the
     * shared fields and then rebuilds through collectSubitemsPreview; earlier launches are not
     * cancelled.
     */
    internal fun adaptForSubitemsPreview(
        board: BoardWithExcludedItems,
        query: String = "",
        item: TaskItem?,
        subitems: List<TaskItem>?,
        showInactiveUsers: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // The fields are assigned inside the coroutine, not before launch, so code reading
            // them right after this call can still see the previous values.
            this@SubitemsPreviewKanbanViewModel.item = item
            this@SubitemsPreviewKanbanViewModel.subItems = subitems
            this@SubitemsPreviewKanbanViewModel.showInactiveUsers = showInactiveUsers
            collectSubitemsPreview(board, subitems, query, item, showInactiveUsers)
        }
    }

    /**
     * Appends rows to columnItems for one item: each attribute gets an AttributeName header
     * followed by exactly one value row chosen by the attribute's type.
     */
    internal fun prepareItemAttributes(
        data: BoardWithExcludedItems,
        attributes: List<ItemAttribute>,
        columnItems: MutableList<KanbanColumnItem>,
        item: TaskItem,
        configuration: ConfigurationX,
        showInactiveUsers: Boolean,
        addSubitemBackground: Boolean = false
    ) {
        // Position of each attribute key in the board configuration
        val attributeOrder =
            data.board.configuration?.attributes?.withIndex()?.associate { it.value.key to it.index }

        // Keys missing from the configuration map to null, and sortedBy places nulls first. For
        // example, configuration [status, person] with attributes [person, notes, status] gives
        // notes, status, person.
        val sortedAttributes = if (attributeOrder != null) {
            attributes.sortedBy { attribute -> attributeOrder[attribute.key] }
        } else {
            // Without a board configuration, the fixed order is status, timeline, person and then
            // everything else; the sort is stable, so the remaining attributes keep their input
            // order.
            attributes.sortedBy { attribute ->
                when (attribute.key) {
                    TaskItem.STATUS -> 0
                    TaskItem.TIMELINE -> 1
                    TaskItem.PERSON -> 2
                    else -> 3
                }
            }
        }
        // Only the first header is flagged through index == 0, and only the final attribute's
        // value row gets isLastAttribute = true.
        sortedAttributes.forEachIndexed { index, attr ->
            val rowItemId = item.id
            val attributeId = attr.id
            val attributeName = attr.name
            val attributeKey = attr.key
            val isLastAttribute = index == sortedAttributes.lastIndex
            columnItems.add(
                KanbanColumnItem.AttributeName(
                    rowItemId,
                    attributeId,
                    attributeName,
                    addSubitemBackground,
                    index == 0
                )
            )

            when (attr.type) {
                "TAG" -> {
                    // The stored value is a comma-separated string of tag keys, split without
                    // trimming, so "k1,k2" yields k1 and k2; a null value gives no tags.
                    val tags: List<String> = (item.attributes[attributeKey] as String?)?.let {
                        it.split(",")
                    } ?: emptyList()
                    // Tags come out in the configuration's value order, not the stored order, and
                    // configured values without a title are dropped; a missing configuration gives
                    // an empty list below.
                    val items: List<AttributeTag>? =
                        attr.configuration?.values?.mapNotNull { value ->
                            value.title?.let { title ->
                                if (tags.contains(value.key)) {
                                    AttributeTag(
                                        title,
                                        value.color
                                    )
                                } else {
                                    null
                                }
                            }
                        }
                    columnItems.add(
                        KanbanColumnItem.TagItem(
                            items ?: emptyList(),
                            rowItemId,
                            attributeId,
                            attributeName,
                            attributeKey,
                            isLastAttribute,
                            addSubitemBackground
                        )
                    )

                }
                "TIMELINE" -> {
                    // A stored timeline is a map whose start and end are read as strings and shown
                    // in the signed-in user's time zone; a missing value gives empty start and end
                    // with no time zone.
                    val timelineValue = item.attributes[attributeKey] as Map<*, *>?
                    if (timelineValue != null) {
                        columnItems.add(
                            KanbanColumnItem.TimelineItem(
                                timelineValue["start"] as String,
                                timelineValue["end"] as String,
                                attr.configuration?.timelineConfiguration,
                                UsersHolder.me?.user?.timeZone,
                                rowItemId,
                                attributeId,
                                attributeName,
                                attributeKey,
                                isLastAttribute,
                                addSubitemBackground
                            )
                        )
                    } else {
                        columnItems.add(
                            KanbanColumnItem.TimelineItem(
                                "",
                                "",
                                attr.configuration?.timelineConfiguration,
                                null,
                                rowItemId,
                                attributeId,
                                attributeName,
                                attributeKey,
                                isLastAttribute,
                                addSubitemBackground
                            )
                        )
                    }
                }
                "NUMBER" -> {
                    // Any non-null value goes through toFormattedNumberString, and a missing one
                    // becomes the empty string.
                    columnItems.add(
                        KanbanColumnItem.NumberItem(
                            item.attributes[attributeKey]?.let {
                                it.toFormattedNumberString()
                            } ?: "",
                            attr.configuration?.numberConfiguration,
                            rowItemId,
                            attributeId,
                            attributeName,
                            attributeKey,
                            isLastAttribute,
                            addSubitemBackground
                        )
                    )
                }
                "DATE_TIME" -> {
                    // The raw date string is passed along with the signed-in user's time zone, and
                    // a missing value becomes the empty string.
                    columnItems.add(
                        KanbanColumnItem.DateItem(
                            item.attributes[attributeKey] as String? ?: "",
                            attr.configuration?.dateTimeConfiguration,
                            UsersHolder.me?.user?.timeZone,
                            rowItemId,
                            attributeId,
                            attributeName,
                            attributeKey,
                            isLastAttribute,
                            addSubitemBackground
                        )
                    )
                }
                "STRING" -> {
                    // Plain text is shown as stored, with an empty string for a missing value.
                    columnItems.add(
                        KanbanColumnItem.TextItem(
                            item.attributes[attributeKey] as String? ?: "",
                            rowItemId,
                            attributeId,
                            attributeName,
                            attributeKey,
                            isLastAttribute,
                            addSubitemBackground
                        )
                    )
                }
                "STATUS" -> {
                    // A missing value falls back to this attribute's own defaultValue. The result
                    // is dereferenced with !!, so a key that matches none of the configured values
                    // throws.
                    val statusForValue = attr.configuration?.values?.firstOrNull {
                        // The default applies only when the stored value is null; the match is on
                        // the configured value's key.
                        it.key == (item.attributes[attributeKey] as String?
                            ?: attr.configuration?.defaultValue)
                    }
                    columnItems.add(
                        KanbanColumnItem.StatusItem(
                            statusForValue!!.title?.trim() ?: "",
                            statusForValue.color,
                            statusForValue.key,
                            rowItemId,
                            attributeId,
                            attributeName,
                            attributeKey,
                            isLastAttribute,
                            addSubitemBackground
                        )
                    )
                }
                "PERSON" -> {
                    // The stored value is a list of maps, each carrying a numeric id read as
                    // Double and a team flag.
                    val people =
                        item.attributes[attributeKey] as ArrayList<*>?
                    val attributePeopleExtended = people?.let {
                        val attributePeopleExtended = ArrayList<AttributePersonExtended>()
                        it.forEach { entry ->
                            val map = entry as Map<*, *>
                            val id = map["id"] as Double
                            val isTeam = map["team"] as Boolean
                            // Both the user and the team lookups run for every entry, whatever its
                            // team flag, with ids compared after conversion to Double.
                            val user = UsersHolder.users?.firstOrNull { user ->
                                user.id.toDouble() == id
                            }
                            val team = TeamsHolder.teams?.firstOrNull {
                                it.id.toDouble() == id
                            }
                            val attributePersonExtended =
                                when (isTeam) {
                                    // A team that is not found in TeamsHolder.teams produces no
                                    // entry.
                                    true -> {
                                        team?.let {
                                            AttributePersonExtended(
                                                id = id.toLong(),
                                                isTeam = true,
                                                name = it.title,
                                                photoBackgroundColor = it.color,
                                                photoUrls = it.iconUrls
                                            )
                                        }
                                    }
                                    false -> {
                                        // A user is kept only when not deleted (a null deleted
                                        // flag counts as not deleted) and either not INACTIVE or
                                        // showInactiveUsers is true; an INACTIVE user with the
                                        // flag false is dropped.
                                        user?.takeIf { u ->
                                            u.deleted != true && (u.status != UserStatus.INACTIVE || showInactiveUsers)
                                        }?.let {
                                            AttributePersonExtended(
                                                id = id.toLong(),
                                                isTeam = false,
                                                name = it.name,
                                                photoBackgroundColor = it.photoBackgroundColor,
                                                photoUrls = it.photoUrls,
                                                status = it.status
                                            )
                                        }
                                    }
                                }
                            // Unresolved or filtered-out entries are skipped, so the list shown
                            // can be shorter than the stored one.
                            attributePersonExtended?.let { attributePeopleExtended.add(it) }
                        }
                        attributePeopleExtended
                    }
                    // A missing attribute value results in a PersonItem with an empty list.
                    columnItems.add(
                        KanbanColumnItem.PersonItem(
                            attributePeopleExtended ?: emptyList(),
                            rowItemId,
                            attributeId,
                            attributeName,
                            attributeKey,
                            isLastAttribute,
                            addSubitemBackground
                        )
                    )

                }
                "LINK" -> {
                    (item.attributes[attributeKey] as Map<*, *>?)?.let {
                        // The display text is optional and the url is read as a String; a missing
                        // link map leads to the run branch below and a LinkItem with null data.
                        val attributeLinkData = LinkAttributeData(
                            it["displayText"] as String?,
                            it["url"] as String
                        )
                        columnItems.add(
                            KanbanColumnItem.LinkItem(
                                attributeLinkData,
                                rowItemId,
                                attributeId,
                                attributeName,
                                attributeKey,
                                isLastAttribute,
                                addSubitemBackground
                            )
                        )
                    } ?: run {
                        columnItems.add(
                            KanbanColumnItem.LinkItem(
                                null,
                                rowItemId,
                                attributeId,
                                attributeName,
                                attributeKey,
                                isLastAttribute,
                                addSubitemBackground
                            )
                        )
                    }
                }
                "RICH_TEXT" -> {
                    // Both the raw HTML and its plain text from Jsoup are passed on, e.g. "<p>Hi
                    // <b>there</b></p>" gives "Hi there"; a null value gives two empty strings.
                    val richText = item.attributes[attributeKey] as String?
                    columnItems.add(
                        KanbanColumnItem.RichTextItem(
                            richText ?: "",
                            Jsoup.parse(richText ?: "").text(),
                            rowItemId,
                            attributeId,
                            attributeName,
                            attributeKey,
                            isLastAttribute,
                            addSubitemBackground
                        )
                    )
                }
                else -> {
                    // For any other type, the row records only whether the item has a value under
                    // this key.
                    columnItems.add(
                        KanbanColumnItem.UnknownAttributeItem(
                            item.attributes[attributeKey] != null,
                            rowItemId,
                            attributeId,
                            attributeName,
                            attributeKey,
                            isLastAttribute,
                            addSubitemBackground
                        )
                    )
                }
            }
        }
    }

    /**
     * Clears only errorType and leaves the rest of the state as it is.
     */
    fun resetStateError() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * Toggles the id: 5 absent is added, and a second call with 5 removes it. A null id leaves the
     * set unchanged but still triggers the rebuild below.
     */
    fun expandSubitem(itemId: Long?) {
        if (itemId != null && expandedSubitems.contains(itemId)) {
            expandedSubitems.remove(itemId)
        } else if (itemId != null) {
            expandedSubitems.add(itemId)
        }
        // Rebuilds with searchViewState.query, not with the last query passed to searchBoard.
        boardWithExcludedItems?.let { board ->
            adaptForSubitemsPreview(board, searchViewState.query.toString(), item, subItems, showInactiveUsers)
        }
    }

    /**
     * Holds the search field's state; query is a CharSequence and is converted with toString
     * wherever it feeds a rebuild.
     */
    data class SearchViewState(
        val query: CharSequence = "",
        val iconified: Boolean = true
    )
}
