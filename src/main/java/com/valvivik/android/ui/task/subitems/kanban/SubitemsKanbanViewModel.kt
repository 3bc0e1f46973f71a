/*
 * Builds the rows of a kanban-style preview of one item's subitems, plus the item's own status
 * header, and publishes them through stateFlow. At creation it starts two collectors. One turns
 * errors from item attribute updates into errorType. The other combines the task, the signed-in
 * user, board subscriptions, the board, all users, all teams and workspace info; once every source
 * is Success for this itemId, it derives edit permission and launches a rebuild on
 * Dispatchers.Default. The rebuild reads cached board, item and subitems fields, so expandSubitem
 * and getSubitemsForItem can redraw without the combine firing again.
 */
package com.valvivik.android.ui.task.subitems.kanban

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
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.kanban.KanbanColumnItem
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.SubitemHandlingHelper
import com.valvivik.android.utils.toFormattedNumberString
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

/**
 * Hilt supplies the repositories, the saved state and Preferences; the access token in Preferences
 * feeds the user type check in observeBoardFlow.
 */
@HiltViewModel
class SubitemsKanbanViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val workspaceRepository: WorkspaceRepository,
    val savedStateHandle: SavedStateHandle,
    val preferences: Preferences
) : BaseViewModel() {
    /**
     * All four ids are read with !!, so construction throws if any key is absent from the saved
     * state. spaceId is a var because observeBoardFlow replaces it with the board's own spaceId
     * and writes it back.
     */
    private var spaceId: Long = savedStateHandle["spaceId"]!!
    private val boardId: Long = savedStateHandle["boardId"]!!
    val viewId: Long = savedStateHandle["viewId"]!!
    /**
     * Only task emissions whose id equals itemId are accepted by observeBoardFlow; it is also the
     * id given to the header row.
     */
    val itemId: Long = savedStateHandle["itemId"]!!
    private var authUser: User? = null
    /**
     * Cached inputs of the last accepted rebuild; expandSubitem and getSubitemsForItem call
     * adaptForSubitemsPreview again from these.
     */
    private var boardWithExcludedItems: BoardWithExcludedItems? = null
    private var item: TaskItem? = null
    /**
     * Filled from the board's grouped subitem tree, or from the repository when the item is
     * deleted or archived.
     */
    private var subItems: List<TaskItem>? = null
    /**
     * Copied from workspace info on each accepted emission and passed to the person filter; false
     * hides inactive users.
     */
    private var showInactiveUsers = false
    /**
     * Handle of the running rebuild, kept so the next accepted emission can cancel it first.
     */
    private var processingJob: Job? = null

    private val _stateFlow = MutableStateFlow(SubitemsKanbanFragmentState())
    val stateFlow = _stateFlow.asStateFlow()
    /**
     * Key of the status attribute used to color subitems. Once non-null it is not recomputed from
     * the view config, so a value set by a caller wins over the view's statusKey.
     */
    var selectedStatusForBoardView: String? = null
    /**
     * Ids of subitems whose attribute rows are shown; kept in memory across rebuilds but not
     * stored in savedStateHandle.
     */
    private val expandedSubitems = HashSet<Long>()

    /**
     * Emits true when the chosen status attribute cannot be found. The flow has no replay, so an
     * emission made while nothing collects is dropped.
     */
    private val _statusDeletedEventFlow = MutableSharedFlow<Boolean>()
    val statusDeletedEventFlow = _statusDeletedEventFlow


    /**
     * Both collectors start at construction in viewModelScope and stop when that scope is
     * cancelled.
     */
    init {
        observeBoardFlow()
        observeItemUpdateFlow()
    }

    /**
     * Collects attribute update results; launchIn starts the collection as a child of the launched
     * coroutine.
     */
    private fun observeItemUpdateFlow() {
        viewModelScope.launch {
            itemRepository.itemAttributeValueUpdateFlow.onEach { status ->
                status?.let {
                    // Only Error changes state; Success and Loading are ignored, and a null
                    // emission is skipped by the let above.
                    when (status.result) {
                        is Resource.Success -> {
                        }

                        is Resource.Error -> {
                            _stateFlow.update {
                                it.copy(
                                    errorType = status.result.errorType
                                )
                            }
                        }

                        is Resource.Loading -> {
                        }

                        else -> {}
                    }
                }
            }.launchIn(this)
        }
    }


    private fun observeBoardFlow() {
        viewModelScope.launch {
            // combine waits until all seven flows have emitted once, then runs this block on each
            // later emission of any of them with the latest value of every flow. results holds
            // them in argument order, which is why each is cast by index.
            combine(
                itemRepository.taskFlow,
                usersRepository.getAuthUser(),
                boardRepository.getBoardSubscriptions(spaceId, boardId),
                boardRepository.boardWithExcludedItemsFlow,
                usersRepository.allUsersFlow,
                teamsRepository.allTeamsFlow,
                workspaceRepository.workspaceInfoFlow
            ) { results ->
                val taskResource = results[0] as Resource<TaskItem>
                val authUserResource = results[1] as Resource<UserWithTeams>
                val subscriptionsResource = results[2] as Resource<List<Subscription>>
                val boardWithExcludedItems = results[3] as Resource<BoardWithExcludedItems>
                val allUsersResource = results[4] as Resource<List<User>>
                val allTeamsResource = results[5] as Resource<List<Team>>
                val workspaceInfoResource = results[6] as Resource<WorkspaceInfoResp>

                // Any source still Loading marks the screen as loading and skips the rebuild.
                if (taskResource is Resource.Loading
                    || authUserResource is Resource.Loading
                    || subscriptionsResource is Resource.Loading
                    || boardWithExcludedItems is Resource.Loading
                    || allUsersResource is Resource.Loading
                    || allTeamsResource is Resource.Loading
                    || workspaceInfoResource is Resource.Loading
                ) {
                    _stateFlow.update { it.copy(loading = true) }
                    return@combine
                }
                // Errors, and a task for another item, are dropped without touching state, so
                // loading keeps whatever the last Loading set. Example: taskFlow emits item 12
                // while itemId is 7, so nothing happens.
                if (!(taskResource is Resource.Success
                            && authUserResource is Resource.Success
                            && subscriptionsResource is Resource.Success
                            && boardWithExcludedItems is Resource.Success
                            && allUsersResource is Resource.Success
                            && allTeamsResource is Resource.Success
                            && taskResource.data?.id == itemId
                            && workspaceInfoResource is Resource.Success)
                ) {
                    return@combine
                }
                showInactiveUsers = workspaceInfoResource.data?.showInactiveUsers ?: false
                // The rebuild runs on Dispatchers.Default, so the fields set here are written off
                // the main thread. A newer emission cancels and awaits the previous rebuild before
                // starting its own.
                processingJob?.cancelAndJoin()
                // The board, item, auth user and subitems are cached in fields before rows are
                // built, so later redraws reuse them.
                processingJob = viewModelScope.launch(Dispatchers.Default) {
                    // A null board skips the whole rebuild and leaves loading unchanged.
                    boardWithExcludedItems.data?.copy()?.let { board ->
                        val taskData = taskResource.data
                        this@SubitemsKanbanViewModel.boardWithExcludedItems = board
                        this@SubitemsKanbanViewModel.item = taskData
                        // Adopts the board's spaceId and stores it in savedStateHandle; later
                        // getSubitemsForItem calls use the new value.
                        if (board.board.spaceId != spaceId) {
                            spaceId = board.board.spaceId
                            savedStateHandle["spaceId"] = spaceId
                        }
                        this@SubitemsKanbanViewModel.authUser = authUserResource.data?.user
                        // The user type comes from the access token's userType claim, matched to a
                        // UserType entry by exact name; a missing token, a failed decode or an
                        // unknown name leaves it null.
                        var userType: UserType? =
                            preferences.accessToken?.let { token ->
                                JWTUtils.decode(token)?.userType?.let { value ->
                                    UserType.entries.find { it.name == value }
                                }
                            }

                        // Only then is the type stored on the signed-in user taken.
                        if (userType == null) {
                            // fallback
                            userType = authUserResource.data?.user?.type
                        }

                        // A direct subscription of the signed-in user wins; only when none exists
                        // is the first team subscription whose id is among the user's team
                        // memberships taken. If neither exists the subscription is null.
                        val currentUsersSubscription = subscriptionsResource.data?.firstOrNull {
                            !it.team && it.id == authUserResource.data?.user?.id
                        } ?: subscriptionsResource.data?.firstOrNull {
                            it.team && authUserResource.data?.teamMemberships?.contains(it.id) == true
                        }

                        // BoardAuthorizer receives the user type, board kind, edit permission mode
                        // and chosen subscription; only its isViewer and canWrite results are used
                        // here.
                        val boardAuthorizer = BoardAuthorizer(
                            userType = userType,
                            boardKind = board.board.kind,
                            boardEditPermissionMode = board.board.editPermissionsMode,
                            boardSubscription = currentUsersSubscription
                        )

                        // Editing needs a non-viewer with write access on a board that is not
                        // deleted, archived or in feature conflict. A null task counts as
                        // editable; otherwise it must be neither deleted nor archived. Each flag
                        // is checked with != true, so a null flag allows editing.
                        val canEdit =
                            !boardAuthorizer.isViewer
                                    && boardAuthorizer.canWrite()
                                    && board.board.deleted != true
                                    && board.board.archived != true
                                    && board.board.hasFeatureConflicts != true
                                    && (taskData == null || (taskData.deleted != true && taskData.archived != true))

                        // Loading ends here, before the subitem rows are built.
                        _stateFlow.update {
                            it.copy(
                                enableAllOptions = canEdit,
                                loading = false
                            )
                        }
                        // A deleted or archived item loads its subitems from the repository
                        // instead of the board's grouped map and stops here; rows are built when
                        // that request succeeds.
                        if (taskData?.deleted == true) {
                            getSubitemsForItem()
                            return@launch
                        } else if (taskData?.archived == true) {
                            getSubitemsForItem()
                            return@launch
                        }
                        // The grouped map is made mutable and passed through
                        // SubitemHandlingHelper.makeDeepCopy. The entry for itemId supplies the
                        // subitem list; a missing entry leaves subItems null, which gives no
                        // subitem rows.
                        val itemsAndSubitems = with(SubitemHandlingHelper) { board.board.groupedItemsAndSubitems.toMutableMap().makeDeepCopy() }
                        val entityTree = itemsAndSubitems[itemId]
                        subItems = entityTree?.subitemsList
                        adaptForSubitemsPreview(
                            boardWithExcludedItems = board,
                            item = item,
                            subitems = subItems,
                            showInactiveUsers = showInactiveUsers
                        )
                    }
                }
                // The block must return Unit, like the early return@combine exits.
                Unit
            }.launchIn(this)
        }
    }

    /**
     * Each call starts a new collector. On Success it caches the list and rebuilds if a board is
     * cached; Loading and Error change nothing.
     */
    private fun getSubitemsForItem() {
        viewModelScope.launch {
            itemRepository.getSubitemsForItem(
                spaceId = spaceId,
                boardId = boardId,
                itemId = itemId
            ).collect { subItemsResponse ->
                when (subItemsResponse) {
                    is Resource.Loading -> Unit
                    is Resource.Success -> {
                        subItems = subItemsResponse.data
                        boardWithExcludedItems?.let {
                            adaptForSubitemsPreview(
                                boardWithExcludedItems = it,
                                item = item,
                                subitems = subItemsResponse.data,
                                showInactiveUsers = showInactiveUsers
                            )
                        }
                    }

                    is Resource.Error -> {}
                }
            }
        }
    }

    /**
     * Builds the full row list on Dispatchers.Default and publishes it with the parent's status.
     * Final order: subitems header, status summary at index 1 when item is non-null, each subitem
     * row followed by its attribute rows if expanded, and the add row last.
     */
    private fun adaptForSubitemsPreview(
        boardWithExcludedItems: BoardWithExcludedItems,
        item: TaskItem?,
        subitems: List<TaskItem>?,
        showInactiveUsers: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // The status key is resolved once: the view with viewId, else the board's default
            // view; if neither exists the rebuild stops with no event. A view whose config is not
            // a KanbanConfiguration yields a null key.
            if (selectedStatusForBoardView == null) {
                val currentView =
                    boardWithExcludedItems.board.boardViews.find { it.id == viewId }
                        ?: boardWithExcludedItems.board.boardViews.find { it.defaultBoardView }
                        ?: return@launch
                selectedStatusForBoardView = (currentView.config as? KanbanConfiguration)?.statusKey
            }
            // A null key, or a key no longer among the board's attributes, emits the deleted event
            // and builds nothing.
            if (selectedStatusForBoardView == null
                || !boardWithExcludedItems.board.itemAttributes.any { it.key == selectedStatusForBoardView }
            ) {
                statusDeletedEventFlow.emit(true)
                return@launch
            }
            // Subitems are ordered by ranking; a null list gives no subitem rows but still the
            // header and add rows.
            val finalSubitems = subitems?.sortedBy { it.ranking } ?: emptyList()
            val statusColumn =
                boardWithExcludedItems.board.itemAttributes.find { it.key == selectedStatusForBoardView }
            statusColumn?.let {
                val columnList = mutableListOf<KanbanColumnItem>()
                val lastAddedItemId = boardWithExcludedItems.lastAddedItemId
                // Stays -1 unless the board's lastAddedItemId matches a subitem; then it is the
                // list size at the moment that subitem's row is appended.
                var selectedIndex = -1
                columnList.add(
                    KanbanColumnItem.SubitemsItem(itemId, finalSubitems.size, boardWithExcludedItems.board.childEntityName, false)
                )
                // Share of subitems per status color. Each subitem whose status resolves adds 1/n,
                // n being the count of all subitems. Example: four subitems, three green and one
                // red, give green 0.75 and red 0.25.
                val percentMap = mutableMapOf<String?, Float>()
                finalSubitems.forEach { subitem ->
                    if (lastAddedItemId == subitem.id) { selectedIndex = columnList.size }
                    // A subitem with no stored status falls back to the configuration's
                    // defaultValue.
                    val currentTaskStatus = subitem.attributes[it.key] as String?
                    val currentStatusValue = it.configuration?.values?.find { currentStatusItem ->
                        currentStatusItem.key == (currentTaskStatus ?: it.configuration?.defaultValue)
                    }
                    columnList.add(
                        KanbanColumnItem.SubitemNameItem(
                            subitem.id,
                            subitem.title,
                            subitem.commentCount,
                            subitem.itemGroupId,
                            boardWithExcludedItems.board.entityName,
                            false,
                            boardWithExcludedItems.board.childEntityName,
                            subitem.parentId,
                            currentStatusValue?.color,
                            expandedSubitems.contains(subitem.id)
                        )
                    )
                    // A subitem whose status value is not in the configuration gets no color and
                    // adds no share, so the shares then sum below 1.
                    if (currentStatusValue != null) {
                        val currentCount = percentMap[currentStatusValue.color]
                        percentMap[currentStatusValue.color] = (currentCount ?: 0f) + (1f / finalSubitems.size)
                    }
                    // An expanded subitem gets its attribute rows directly after its own row.
                    if (expandedSubitems.contains(subitem.id)) {
                        it.configuration?.let { configuration ->
                            prepareItemAttributes(
                                boardWithExcludedItems = boardWithExcludedItems,
                                attributes = boardWithExcludedItems.board.itemAttributes,
                                columnItems = columnList,
                                item = subitem,
                                configuration = configuration,
                                showInactiveUsers = showInactiveUsers
                            )
                        }
                    }
                }
                // colorPercentMap follows the order of the configuration's values and omits colors
                // with no share; values sharing a color read the same bucket.
                val currentTaskStatus = item?.attributes?.get(it.key) as String?
                val colorPercentMap = it.configuration?.values?.mapNotNull { value ->
                    value.color to (percentMap[value.color] ?: return@mapNotNull null)
                }?.toMap() ?: emptyMap()
                // The summary goes to index 1, just after the header and above the subitem rows.
                if (item != null) {
                    columnList.add(
                        1,
                        KanbanColumnItem.SubitemsStatusSummaryItem(
                            itemId = item.id,
                            colors = colorPercentMap,
                            childEntityName = boardWithExcludedItems.board.childEntityName
                        )
                    )
                }
                // A null item gives -1 as the id of the add row.
                val addNewSubItem = KanbanColumnItem.AddNewSubitem(
                    itemId = item?.id ?: -1, childEntityName = boardWithExcludedItems.board.childEntityName
                )
                columnList.add(addNewSubItem)
                val currentStatus = boardWithExcludedItems.board.itemAttributes.firstOrNull { attribute ->
                    attribute.key == selectedStatusForBoardView
                }
                // The parent item's own status, resolved like the subitems' with the default as
                // fallback, supplies the header title and color.
                val currentStatusValue2 = currentStatus?.configuration?.values?.find { currentStatusItem ->
                    currentStatusItem.key == (currentTaskStatus ?: currentStatus.configuration?.defaultValue)
                }
                // itemSize is two per board attribute plus two; for example 5 attributes give 12.
                _stateFlow.update { state ->
                    state.copy(
                        scrollToPosition = selectedIndex,
                        kanbanItems = columnList,
                        itemStatusTitle = currentStatusValue2?.title,
                        itemStatusColor = currentStatusValue2?.color,
                        itemSize = (boardWithExcludedItems.board.itemAttributes.size * 2) + 2
                    )
                }
            }
        }
    }

    /**
     * Appends, for one subitem, an AttributeName row and then a value row for each board
     * attribute, so n attributes add 2n rows. The value row is chosen by attribute.type; any other
     * type gives an UnknownAttributeItem that only records whether a value is stored.
     */
    private fun prepareItemAttributes(
        boardWithExcludedItems: BoardWithExcludedItems,
        attributes: List<ItemAttribute>,
        columnItems: MutableList<KanbanColumnItem>,
        item: TaskItem,
        configuration: ConfigurationX,
        showInactiveUsers: Boolean
    ) {
        // Board configuration order wins: each configured key gets its index. Attributes missing
        // from it sort by their id on the same scale. Example: order a:0, b:1 and an unlisted
        // attribute with id 7 puts it after b; with id 0 it ties with a. Without a configuration
        // all sort by id.
        val attributesOrder =
            boardWithExcludedItems.board.configuration?.attributes?.mapIndexed { index, attribute ->
                attribute.key to index
            }?.toMap()
        val sortedAttributes = attributesOrder?.let { order ->
            attributes.sortedBy { order[it.key] ?: it.id.toInt() }
        } ?: attributes.sortedBy { it.id }
        // Only the first attribute's name row gets attrIndex == 0 as true, and only the last
        // attribute's value row gets isLast.
        sortedAttributes.forEachIndexed { attrIndex, attribute ->
            val isLast = attrIndex == sortedAttributes.lastIndex
            columnItems.add(
                KanbanColumnItem.AttributeName(
                    item.id,
                    attribute.id,
                    attribute.name,
                    true,
                    attrIndex == 0
                )
            )
            when (attribute.type) {
                "NUMBER" -> {
                    // A missing number shows as empty text.
                    val currentTaskNumber = item.attributes[attribute.key]
                    val text = currentTaskNumber?.toFormattedNumberString() ?: ""
                    val numberConfiguration = attribute.configuration?.numberConfiguration
                    columnItems.add(
                        KanbanColumnItem.NumberItem(
                            text,
                            numberConfiguration,
                            item.id,
                            attribute.id,
                            attribute.name,
                            attribute.key,
                            isLast,
                            true
                        )
                    )
                }

                "PERSON" -> {
                    // Each entry is a map whose id is read as a Double and whose team flag as a
                    // Boolean; any other type there throws.
                    val personIds = item.attributes[attribute.key] as ArrayList<Map<String, Any>>?
                    var resultItemPeople = listOf<AttributePersonExtended>()
                    personIds?.let { list ->
                        val itemPeople =
                            list.mapNotNull { person ->
                                val userId = person["id"] as Double
                                val isTeam = person["team"] as Boolean
                                // Users and teams are matched to the entry by comparing their ids
                                // as Double.
                                val user = UsersHolder.getUsers()?.find { user -> user.id.toDouble() == userId }
                                val team = TeamsHolder.teams?.find { team -> team.id.toDouble() == userId }
                                // A team entry is kept only if TeamsHolder knows its id. A user
                                // entry is dropped when unknown, deleted, or inactive while
                                // inactive users are hidden. Example: an unknown user, an inactive
                                // user with showInactiveUsers false and a known team give one
                                // chip.
                                if (isTeam) {
                                    return@mapNotNull team?.let {
                                        AttributePersonExtended(
                                            id = userId.toLong(),
                                            isTeam = true,
                                            name = it.title,
                                            photoBackgroundColor = it.color,
                                            photoUrls = it.iconUrls
                                        )
                                    }
                                } else {
                                    if (user == null
                                        || user.deleted == true
                                        || (user.status == UserStatus.INACTIVE && !showInactiveUsers)
                                    ) { return@mapNotNull null }
                                    return@mapNotNull AttributePersonExtended(
                                        id = userId.toLong(),
                                        isTeam = false,
                                        name = user.name,
                                        photoBackgroundColor = user.photoBackgroundColor,
                                        photoUrls = user.photoUrls,
                                        status = user.status
                                    )
                                }
                            }
                        resultItemPeople = itemPeople
                    }
                    columnItems.add(
                        KanbanColumnItem.PersonItem(
                            resultItemPeople,
                            item.id,
                            attribute.id,
                            attribute.name,
                            attribute.key,
                            isLast,
                            true
                        )
                    )
                }

                "STATUS" -> {
                    // The fallback here uses the defaultValue of this attribute's own configuration.
                    val currentTaskStatus = item.attributes[attribute.key] as String?
                    // throws when no status value matches
                    val currentStatusValue = attribute.configuration?.values?.find { currentStatusItem ->
                        currentStatusItem.key == (currentTaskStatus ?: attribute.configuration?.defaultValue)
                    }!!
                    // The title is trimmed; a null title shows as empty text.
                    val text = currentStatusValue.title?.trim() ?: ""
                    columnItems.add(
                        KanbanColumnItem.StatusItem(
                            text,
                            currentStatusValue.color,
                            currentStatusValue.key,
                            item.id,
                            attribute.id,
                            attribute.name,
                            attribute.key,
                            isLast,
                            true
                        )
                    )
                }

                "STRING" -> {
                    // A missing string shows as empty text.
                    val text = item.attributes[attribute.key] as String? ?: ""
                    columnItems.add(
                        KanbanColumnItem.TextItem(
                            text,
                            item.id,
                            attribute.id,
                            attribute.name,
                            attribute.key,
                            isLast,
                            true
                        )
                    )
                }

                "DATE_TIME" -> {
                    // The raw stored string is passed on unparsed; a missing value becomes empty
                    // text.
                    val text = item.attributes[attribute.key] as String? ?: ""
                    val dateTimeConfiguration = attribute.configuration?.dateTimeConfiguration
                    // The time zone comes from UsersHolder, not from the authUser field.
                    val userTimeZone = UsersHolder.getMe()?.user?.timeZone
                    columnItems.add(
                        KanbanColumnItem.DateItem(
                            text,
                            dateTimeConfiguration,
                            userTimeZone,
                            item.id,
                            attribute.id,
                            attribute.name,
                            attribute.key,
                            isLast,
                            true
                        )
                    )
                }

                "TIMELINE" -> {
                    // A stored timeline map must hold both start and end; with no map, empty dates
                    // and no time zone are passed.
                    val timeLine = item.attributes[attribute.key] as Map<String, String>?

                    if (timeLine != null) {
                        val startDate = timeLine["start"]!!
                        val endDate = timeLine["end"]!!
                        val timelineConfiguration = attribute.configuration?.timelineConfiguration
                        val userTimeZone = UsersHolder.getMe()?.user?.timeZone
                        columnItems.add(
                            KanbanColumnItem.TimelineItem(
                                startDate,
                                endDate,
                                timelineConfiguration,
                                userTimeZone,
                                item.id,
                                attribute.id,
                                attribute.name,
                                attribute.key,
                                isLast,
                                true
                            )
                        )
                    } else {
                        val timelineConfiguration = attribute.configuration?.timelineConfiguration
                        columnItems.add(
                            KanbanColumnItem.TimelineItem(
                                "",
                                "",
                                timelineConfiguration,
                                null,
                                item.id,
                                attribute.id,
                                attribute.name,
                                attribute.key,
                                isLast,
                                true
                            )
                        )
                    }
                }

                "TAG" -> {
                    // Stored tags are one comma-separated string of keys, split without trimming:
                    // a,b gives keys a and b, while a, b gives a and a key with a leading space,
                    // which matches nothing. Results keep configuration order and skip values
                    // without a title.
                    val currentTaskTags = (item.attributes[attribute.key] as String?)?.split(",")
                        ?: emptyList()
                    val elements = attribute.configuration
                        ?.values
                        ?.filter { currentTaskTags.contains(it.key) && it.title != null }
                        ?.map { value -> AttributeTag(value.title!!, value.color) }
                        ?: emptyList()
                    columnItems.add(
                        KanbanColumnItem.TagItem(
                            tags = elements,
                            itemId = item.id,
                            attributeId = attribute.id,
                            attributeName = attribute.name,
                            attributeKey = attribute.key,
                            isLast = isLast,
                            addSubitemBackground = true
                        )
                    )
                }

                "LINK" -> {
                    // A stored link must contain url; displayText may be absent.
                    val linkData = item.attributes[attribute.key] as Map<String, String>?
                    if (linkData != null) {
                        val data = LinkAttributeData(
                            displayText = linkData["displayText"],
                            url = linkData["url"]!!
                        )
                        columnItems.add(
                            KanbanColumnItem.LinkItem(
                                link = data,
                                itemId = item.id,
                                attributeId = attribute.id,
                                attributeName = attribute.name,
                                attributeKey = attribute.key,
                                isLast = isLast,
                                addSubitemBackground = true
                            )
                        )
                    } else {
                        columnItems.add(
                            KanbanColumnItem.LinkItem(
                                link = null,
                                itemId = item.id,
                                attributeId = attribute.id,
                                attributeName = attribute.name,
                                attributeKey = attribute.key,
                                isLast = isLast,
                                addSubitemBackground = true
                            )
                        )
                    }
                }

                "RICH_TEXT" -> {
                    val text = item.attributes[attribute.key] as String? ?: ""
                    // Jsoup parses the HTML and returns only its text, so <p>Hi <b>there</b></p>
                    // gives Hi there; both raw and plain text go into the row.
                    val cleanText = Jsoup.parse(text).text()
                    columnItems.add(
                        KanbanColumnItem.RichTextItem(
                            text,
                            cleanText,
                            item.id,
                            attribute.id,
                            attribute.name,
                            attribute.key,
                            isLast,
                            true
                        )
                    )
                }

                else -> {
                    // The row only records whether the subitem holds any value for this attribute.
                    columnItems.add(
                        KanbanColumnItem.UnknownAttributeItem(
                            (item.attributes[attribute.key]) != null,
                            item.id,
                            attribute.id,
                            attribute.name,
                            attribute.key,
                            isLast,
                            true
                        )
                    )
                }
            }
        }
    }

    /**
     * Clears errorType; the item update collector sets it again on the next Error.
     */
    fun resetStateError() {
        _stateFlow.update {
            it.copy(
                errorType = null
            )
        }
    }

    /**
     * Toggles the subitem's expanded state, then rebuilds from the cached board, item and
     * subitems. A null id changes nothing but still rebuilds; before the first accepted board
     * nothing happens.
     */
    fun expandSubitem(itemId: Long?) {
        if (itemId != null && expandedSubitems.contains(itemId)) {
            expandedSubitems.remove(itemId)
        } else if (itemId != null) {
            expandedSubitems.add(itemId)
        }
        boardWithExcludedItems?.let {
            adaptForSubitemsPreview(
                boardWithExcludedItems = it,
                item = item,
                subitems = subItems,
                showInactiveUsers = showInactiveUsers
            )
        }
    }
}
