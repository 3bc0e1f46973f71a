/*
 * Builds the paged activity log for one item and turns each raw activity into a display row with
 * users, teams, groups, attribute names and formatted values filled in. The init block combines
 * the board, users, teams and automations flows into one context, which is emitted only once the
 * first three are all Success. Each page from the item's paging source is then mapped through
 * transformData with the latest context. The result goes into activitiesFlow, which stays null
 * until the first PagingData arrives. Calling refreshAutomations reloads the board automations,
 * which builds a new context and re-maps the cached pages.
 */
package com.valvivik.android.ui.task.activities

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.automation.AutomationResp
import com.valvivik.android.data.model.board.AttributePersonExtended
import com.valvivik.android.data.model.board.AttributeTag
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.item_activity_log.ActivityAttributeTag
import com.valvivik.android.data.model.item_activity_log.ActivityDTO
import com.valvivik.android.data.model.item_activity_log.ActivityEventType
import com.valvivik.android.data.model.item_activity_log.AttributePerson
import com.valvivik.android.data.model.item_activity_log.AttributePersonData
import com.valvivik.android.data.model.item_activity_log.AttributeStatus
import com.valvivik.android.data.model.item_activity_log.AttributeTagData
import com.valvivik.android.data.model.item_activity_log.DataActivityType
import com.valvivik.android.data.model.item_activity_log.ItemActions
import com.valvivik.android.data.model.item_activity_log.ItemAddRemoveOwnership
import com.valvivik.android.data.model.item_activity_log.ItemChangeAttributeValue
import com.valvivik.android.data.model.item_activity_log.ItemSubscribeTeam
import com.valvivik.android.data.model.item_activity_log.ItemSubscribeUser
import com.valvivik.android.data.model.item_activity_log.ItemUnsubscribeTeam
import com.valvivik.android.data.model.item_activity_log.ItemUnsubscribeUser
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.toFormattedNumberString

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Page size handed to PagingConfig for the activity log; placeholders are off, so the list grows
 * only by loaded pages.
 */
private const val ITEMS_PER_PAGE = 15

/**
 * The ids come from the SavedStateHandle, and the context flows come from the repositories; after
 * construction, callers only read activitiesFlow or call refreshAutomations.
 */
class ItemActivitiesViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    savedStateHandle: SavedStateHandle
): BaseViewModel() {

    /**
     * Each id may be stored as any Number and is widened to Long; if a key is absent, the !! makes
     * construction throw before any flow starts.
     */
    var spaceId = savedStateHandle.get<Number>("spaceId")?.toLong()!!
    val boardId = savedStateHandle.get<Number>("boardId")?.toLong()!!
    val itemId = savedStateHandle.get<Number>("itemId")?.toLong()!!
    val viewId = savedStateHandle.get<Number>("viewId")?.toLong()!!

    /**
     * Holds the latest transformed PagingData; null means nothing has been collected yet, so
     * observers should skip it.
     */
    private val _activitiesFlow = MutableStateFlow<PagingData<ItemActivityWithUsers>?>(null)
    val activitiesFlow = _activitiesFlow.asStateFlow()

    /**
     * Has no replay or buffer, so emit suspends until the collector in init takes the value; that
     * is why refreshAutomations launches a coroutine instead of emitting inline.
     */
    private val refreshAutomationsTrigger = MutableSharedFlow<Unit>()

    fun refreshAutomations() {
        viewModelScope.launch {
            refreshAutomationsTrigger.emit(Unit)
        }
    }

    /**
     * Snapshot of lookup data that transformData needs for every row; the board and team resources
     * are always Success here, while the automations resource may be in any state.
     */
    data class ActivityTransformContext(
        val automationsList: Resource<List<AutomationResp>>,
        val boardFlow: Resource<BoardExtendedResponse?>,
        val allTeamsFlow: Resource<List<Team>>
    )

    init {
        viewModelScope.launch {
            // onStart fires one trigger at once, so automations load without a refresh call.
            // flatMapLatest cancels an automations request still running when a new trigger
            // arrives.
            val automationsFlow = refreshAutomationsTrigger
                .onStart { emit(Unit) }
                .flatMapLatest {
                    boardRepository.getBoardAutomations(spaceId, boardId)
                }

            // combine emits only after all four flows have emitted once, then again on any change.
            // If board, users or teams is not Success, the lambda yields null and filterNotNull
            // drops it, so no rows are built until all three have loaded.
            val contextFlow = combine(
                boardRepository.getBoardFlow(),
                usersRepository.getAllUsersFlow(),
                teamsRepository.getAllTeamsFlow(),
                automationsFlow
            ) { boardFlow, usersFlow, teamsFlow, automationsList ->
                if (boardFlow is Resource.Success &&
                    usersFlow is Resource.Success &&
                    teamsFlow is Resource.Success) {
                    ActivityTransformContext(
                        automationsList = automationsList,
                        boardFlow = boardFlow,
                        allTeamsFlow = teamsFlow
                    )
                } else {
                    null
                }
            }.filterNotNull()

            // A single Pager is built and cached in viewModelScope, so re-mapping it for a new
            // context reuses loaded pages instead of refetching from the repository.
            val activitiesFlow = Pager(
                config = PagingConfig(pageSize = ITEMS_PER_PAGE, enablePlaceholders = false)
            ) {
                // The factory is called again each time the paging source is invalidated, so every
                // generation gets a fresh source for the same space, board and item.
                itemRepository.getItemActivitiesPagingSource(spaceId, boardId, itemId)
            }.flow.cachedIn(viewModelScope)

            // Whenever a new context arrives, flatMapLatest drops the mapping built from the old
            // context and maps the cached pages again. Rows are therefore re-resolved against the
            // newest board, teams and automations without reloading from the repository.
            contextFlow.flatMapLatest { context ->
                activitiesFlow.map { pagingData ->
                    pagingData.map { item ->
                        transformData(
                            content = item,
                            dataActivityType = item.data,
                            boardFlow = context.boardFlow,
                            allTeamsFlow = context.allTeamsFlow,
                            automationsList = context.automationsList
                        )
                    }
                }
            }.cachedIn(viewModelScope).collectLatest {
                // collectLatest abandons handling of a superseded PagingData, so only the newest
                // value is published.
                _activitiesFlow.value = it
            }
        }
    }

    /**
     * Maps one ActivityDTO to an ItemActivityWithUsers. It resolves the acting user and the
     * automation name, then rewrites the event's data by type, using users from UsersHolder and
     * teams and board config from the context. Unknown event types keep their data unchanged.
     */
    private fun transformData(
        content: ActivityDTO,
        automationsList: Resource<List<AutomationResp>>,
        dataActivityType: DataActivityType?,
        boardFlow: Resource<BoardExtendedResponse?>,
        allTeamsFlow: Resource<List<Team>>
    ): ItemActivityWithUsers {
        // Users come from the global UsersHolder, not from the combined users flow, so a row gets
        // null userData when the holder is empty or lacks the id.
        val user = UsersHolder.users?.firstOrNull { it.id == content.userId }

        // The check reads content.data, while the match uses dataActivityType, which the only call
        // here sets to item.data. If automations have not loaded or the id is not found, the
        // placeholder text is used. For example, automationId 7 with no automation 7 in the list
        // gives "Automation name".
        val automationName = if (content.data?.automationId != null) {
            // Check if automations are loaded
            val automations = automationsList.data
            if (automations != null) {
                // automationsList.data is the list itself
                val automation = automations.firstOrNull {
                    it.id == dataActivityType?.automationId
                }
                automation?.name ?: "Automation name"
            } else {
                "Automation name"
            }
        } else {
            null
        }

        // Each branch casts the data to the class expected for its event type with as?, so data of
        // another shape gives null instead of throwing.
        val parsedData = when (content.eventType) {
            // Adding and removing an owner both carry an ownerId; the matching user is attached as
            // userData, or null if UsersHolder has no such user.
            ActivityEventType.ITEM_ADD_OWNERSHIP, ActivityEventType.ITEM_REMOVE_OWNERSHIP -> {
                val ownership = content.data as? ItemAddRemoveOwnership
                val ownershipUser = ownership?.ownerId?.let { ownerId ->
                    UsersHolder.users?.firstOrNull { it.id == ownerId }
                }
                val userData = ownershipUser?.let { user ->
                    UserData(
                        userId = user.id,
                        username = user.name,
                        photoBackgroundColor = user.photoBackgroundColor,
                        photoUrls = user.photoUrls,
                        isUserDeleted = user.deleted,
                        userStatus = user.status
                    )
                }
                ownership?.copy(userData = userData)
            }
            // Attaches the subscribed user's profile in the same way, keyed by subscribedUserId.
            ActivityEventType.ITEM_SUBSCRIBE_USER -> {
                val subscribeUser = content.data as? ItemSubscribeUser
                val subscribedUser = subscribeUser?.subscribedUserId?.let { subscribedId ->
                    UsersHolder.users?.firstOrNull { it.id == subscribedId }
                }
                val userData = subscribedUser?.let { user ->
                    UserData(
                        userId = user.id,
                        username = user.name,
                        photoBackgroundColor = user.photoBackgroundColor,
                        photoUrls = user.photoUrls,
                        isUserDeleted = user.deleted,
                        userStatus = user.status
                    )
                }
                subscribeUser?.copy(userData = userData)
            }
            // Attaches the profile of the user who was unsubscribed, keyed by unsubscribedUserId.
            ActivityEventType.ITEM_UNSUBSCRIBE_USER -> {
                val unsubscribeUser = content.data as? ItemUnsubscribeUser
                val unsubscribedUser = unsubscribeUser?.unsubscribedUserId?.let { unsubscribedId ->
                    UsersHolder.users?.firstOrNull { it.id == unsubscribedId }
                }
                val userData = unsubscribedUser?.let { user ->
                    UserData(
                        userId = user.id,
                        username = user.name,
                        photoBackgroundColor = user.photoBackgroundColor,
                        photoUrls = user.photoUrls,
                        isUserDeleted = user.deleted,
                        userStatus = user.status
                    )
                }
                unsubscribeUser?.copy(userData = userData)
            }
            // Teams are looked up in the context's team list, not in TeamsHolder, and the team's
            // color and icons become the avatar fields.
            ActivityEventType.ITEM_SUBSCRIBE_TEAM -> {
                val subscribeTeam = content.data as? ItemSubscribeTeam
                val subscribedTeam = subscribeTeam?.subscribedTeamId?.let { subscribedId ->
                    allTeamsFlow.data?.firstOrNull { it.id == subscribedId }
                }
                val teamData = subscribedTeam?.let { team ->
                    TeamData(
                        teamId = team.id,
                        teamTitle = team.title,
                        photoBackgroundColor = team.color,
                        photoUrls = team.iconUrls
                    )
                }
                subscribeTeam?.copy(teamData = teamData)
            }
            // Same lookup for an unsubscribed team, keyed by unsubscribedTeamId.
            ActivityEventType.ITEM_UNSUBSCRIBE_TEAM -> {
                val unsubscribeTeam = content.data as? ItemUnsubscribeTeam
                val unsubscribedTeam = unsubscribeTeam?.unsubscribedTeamId?.let { unsubscribedId ->
                    allTeamsFlow.data?.firstOrNull { it.id == unsubscribedId }
                }
                val teamData = unsubscribedTeam?.let { team ->
                    TeamData(
                        teamId = team.id,
                        teamTitle = team.title,
                        photoBackgroundColor = team.color,
                        photoUrls = team.iconUrls
                    )
                }
                unsubscribeTeam?.copy(teamData = teamData)
            }
            // These create, move and duplicate events all refer to an item group, whose current
            // title and color are taken from the board.
            ActivityEventType.ITEM_CREATE, ActivityEventType.SUBITEM_CREATE,
            ActivityEventType.ITEM_MOVE_TO_GROUP, ActivityEventType.ITEM_MOVE_FROM_GROUP,
            ActivityEventType.ITEM_DUPLICATE, ActivityEventType.SUBITEM_DUPLICATE -> {
                val actions = content.data as? ItemActions
                // If the board has no group with this id, or actions is null, group is null.
                val group = boardFlow.data?.itemGroups?.firstOrNull { it.id == actions?.itemGroupId }
                // Values from the board take priority; when the group is not found, the title and
                // color carried in the event stay.
                actions?.copy(itemGroupTitle =group?.title ?: actions.itemGroupTitle) ?.copy(itemGroupColor =group?.color ?: actions.itemGroupColor)
            }
            ActivityEventType.ITEM_CHANGE_ATTRIBUTE_VALUE -> {

                // Rewrites newValue and oldValue into display-ready objects according to the
                // attribute type; the kind of object differs per branch.
                val changedAttribute = content.data as? ItemChangeAttributeValue
                val attributeType = changedAttribute?.attributeType

                // These stay null for types that fall through to the else branch, and in TAG and
                // PERSON oldValueData is never set.
                var newValueData: Any? = null
                var oldValueData: Any? = null
                if(changedAttribute != null) {
                    when(attributeType) {
                        AttributeType.STRING -> {
                            newValueData = changedAttribute.newValue
                            oldValueData = changedAttribute.oldValue
                        }
                        AttributeType.NUMBER -> {
                            // A null value becomes an empty string, not null, so the row still
                            // renders an empty side.
                            val newNum = changedAttribute.newValue?.toFormattedNumberString() ?: ""
                            val oldNum = changedAttribute.oldValue?.toFormattedNumberString() ?: ""
                            newValueData = newNum
                            oldValueData = oldNum
                        }
                        AttributeType.RICH_TEXT -> {
                            newValueData = changedAttribute.fallbackNewValueText
                            oldValueData = changedAttribute.fallbackOldValueText
                        }
                        // Tag values come as comma-joined keys. With new "a,b,c" and old "a", the
                        // count difference is 2 and the changed keys are b and c, marked ADDED.
                        // With new "a" and old "a,b", the difference is -1 and b is marked
                        // REMOVED. A swap such as new "b" and old "a" has difference 0, so b is
                        // reported as ADDED.
                        AttributeType.TAG -> {
                            val attributeTags =
                                boardFlow.data?.itemAttributes?.firstOrNull { it.key == changedAttribute.attributeKey }?.configuration?.values
                            // orEmpty and the empty-string filter turn a null or blank value into
                            // an empty list instead of a list holding one empty key.
                            val newValuesList = changedAttribute.newValue?.toString().orEmpty().split(",").filter { it.isNotEmpty() }
                            val oldValuesList = changedAttribute.oldValue?.toString().orEmpty().split(",").filter { it.isNotEmpty() }

                            // Check if the difference between new and old arrays is >0 (count difference)
                            val differenceInCount = newValuesList.size - oldValuesList.size

                            // Find exact tags differences
                            val differenceTagsList = if (differenceInCount >= 0) {
                                // Tag has been added or replaced
                                newValuesList.minus(oldValuesList.toSet())
                            } else {
                                // Tag has been removed
                                oldValuesList.minus(newValuesList.toSet())
                            }

                            // Map the changed tag keys to the board's tag definitions
                            val differenceTagsCount = differenceTagsList.size
                            // Keeps the board's tag definitions whose key changed and that have a
                            // title, in the board's order and not the order in the event.
                            val attributeTagsList = attributeTags?.mapNotNull {
                                if (differenceTagsList.contains(it.key) && it.title != null) {
                                    AttributeTag(it.title, it.color)
                                } else {
                                    null
                                }
                            }
                            // Fewer matches than changed keys means at least one key has no titled
                            // tag on the board, so the row switches to fallback text. For example,
                            // 2 changed keys with 1 match gives true. When the attribute config is
                            // missing, the count is 0, so any change gives true.
                            val attributeTagDeletedAny = (attributeTagsList?.size ?: 0) < differenceTagsCount
                            newValueData = ActivityAttributeTag(
                                if (newValuesList.size < oldValuesList.size) AttributeTagData.REMOVED else AttributeTagData.ADDED,
                                attributeTagsList,
                                useFallbackText = attributeTagDeletedAny
                            )
                        }
                        // Status keys are matched by plain equality against the raw new and old
                        // values; a value that is not stored as the same type as the key never
                        // matches.
                        AttributeType.STATUS -> {
                            val attributeStatuses =
                                boardFlow.data?.itemAttributes?.firstOrNull { it.key == changedAttribute.attributeKey }?.configuration?.values
                            val newAttributeStatus = attributeStatuses?.firstOrNull {
                                it.key == changedAttribute.newValue
                            }
                            val newStatus = if (newAttributeStatus != null) {
                                AttributeStatus(
                                    newAttributeStatus.title,
                                    ColorsMapper.getColorRes(newAttributeStatus.color),
                                    false
                                )
                            } else {
                                // A key that is missing from the board config yields an empty
                                // status with the third argument true, for both the new and old
                                // side.
                                AttributeStatus(null, null, true)
                            }

                            newValueData = newStatus
                            val oldAttributeStatus = attributeStatuses?.firstOrNull {
                                it.key == changedAttribute.oldValue
                            }
                            oldValueData = if (oldAttributeStatus != null) {
                                AttributeStatus(
                                    oldAttributeStatus.title,
                                    ColorsMapper.getColorRes(oldAttributeStatus.color),
                                    false
                                )
                            } else {
                                AttributeStatus(null, null, true)
                            }
                        }
                        // Person values are lists of maps. Unlike TAG, a zero count difference
                        // takes old minus new. Replacing A with B gives difference 0 and the list
                        // [A]. No branch below handles 0, so newValueData stays null for such
                        // swaps.
                        AttributeType.PERSON -> {
                            val newValuesList = changedAttribute.newValue as? List<*> ?: emptyList<Any?>()
                            val oldValuesList = changedAttribute.oldValue as? List<*> ?: emptyList<Any?>()

                            val differenceInCount = newValuesList.size - oldValuesList.size

                            val differenceUsersOrTeamsList = if (differenceInCount > 0) {
                                // Users or Teams added
                                newValuesList.minus(oldValuesList.toSet())
                            } else {
                                // Users or Teams removed or replaced
                                oldValuesList.minus(newValuesList.toSet())
                            }

                            val usersOrTeamsList = differenceUsersOrTeamsList.mapNotNull { entry ->
                                val person = entry as? Map<*, *> ?: return@mapNotNull null
                                // The id must be a Double, as a JSON parser yields for untyped
                                // numbers; any other type gives a null id, no match, and the entry
                                // is dropped.
                                val id = person["id"] as? Double
                                val isTeam = person["team"] as? Boolean
                                // A missing or false team flag makes the entry count as a user.
                                if (isTeam != null && isTeam) {
                                    // Teams here come from the global TeamsHolder, unlike the
                                    // subscribe branches, which use the context's team list.
                                    val team = id?.let { id -> TeamsHolder.teams?.firstOrNull {
                                        it.id == id.toLong() } }
                                    if(team != null) {
                                        AttributePersonExtended(
                                            id = team.id,
                                            isTeam = true,
                                            name = team.title,
                                            photoBackgroundColor = team.color,
                                            photoUrls = team.iconUrls,
                                            isDeleted = false
                                        )
                                    } else null
                                } else {
                                    // Users or teams that cannot be resolved are dropped, so the
                                    // list can be shorter than the count difference.
                                    val user = id?.let { id -> UsersHolder.users?.
                                    firstOrNull { it.id == id.toLong() } }

                                    if(user != null) {
                                        AttributePersonExtended(
                                            id = user.id,
                                            isTeam = false,
                                            name = user.name,
                                            photoBackgroundColor = user.photoBackgroundColor,
                                            photoUrls = user.photoUrls,
                                            status = user.status,
                                            isDeleted = user.deleted
                                        )
                                    } else null
                                }
                            }

                            // The action is picked from the signed count difference: 1 is a single
                            // add, 2 or more a multiple add, -1 a single removal, and -2 or less a
                            // multiple removal.
                            if (differenceInCount == 1) {
                                // Single user or team added
                                newValueData = AttributePerson(
                                    actionAttributePerson = AttributePersonData.ADDED_USER_OR_TEAM,
                                    list = usersOrTeamsList
                                )
                            } else if (differenceInCount > 1) {
                                // Multiple users or teams added
                                newValueData = AttributePerson(
                                    actionAttributePerson = AttributePersonData.ADDED_MULTIPLE_USERS_OR_TEAMS,
                                    list = usersOrTeamsList
                                )
                            } else if (differenceInCount == -1) {
                                // Single user or team removed
                                newValueData = AttributePerson(
                                    actionAttributePerson = AttributePersonData.REMOVED_USER_OR_TEAM,
                                    list = usersOrTeamsList
                                )
                            } else if (differenceInCount < -1) {
                                // Multiple users or teams removed
                                newValueData = AttributePerson(
                                    actionAttributePerson = AttributePersonData.REMOVED_MULTIPLE_USERS_OR_TEAMS,
                                    list = usersOrTeamsList
                                )
                            }
                        }
                        // Formats both sides with the attribute's date-time configuration from the
                        // board, and uses the event's fallback texts when the board has none.
                        AttributeType.DATE_TIME -> {
                            val dateTimeConfiguration =
                                boardFlow.data?.itemAttributes?.firstOrNull { it.key == changedAttribute.attributeKey }?.configuration?.dateTimeConfiguration
                            if (dateTimeConfiguration != null) {
                                newValueData = changedAttribute.newValue?.toString()?.let{
                                    DateFormatter.getFormattedDateAttributeValue(
                                        it,
                                        dateTimeConfiguration
                                    )
                                }
                                oldValueData = changedAttribute.oldValue?.toString()?.let{
                                    DateFormatter.getFormattedDateAttributeValue(
                                        it,
                                        dateTimeConfiguration
                                    )
                                }
                            } else {
                                newValueData = changedAttribute.fallbackNewValueText
                                oldValueData = changedAttribute.fallbackOldValueText
                            }
                        }
                        // A link value is a map; a missing url becomes an empty string, while
                        // displayText may stay null.
                        AttributeType.LINK -> {
                            // Link attribute value
                            val newMap = changedAttribute.newValue as? Map<String, Any>
                            newValueData = newMap?.let {
                                LinkAttributeData(
                                    displayText = it["displayText"] as? String,
                                    url = it["url"] as? String ?: ""
                                )
                            }
                            val oldMap = changedAttribute.oldValue as? Map<String, Any>
                            oldValueData = oldMap?.let {
                                LinkAttributeData(
                                    displayText = it["displayText"] as? String,
                                    url = it["url"] as? String ?: ""
                                )
                            }
                        }
                        // Timeline values are maps with start and end strings. A side is formatted
                        // only when both dates are present; otherwise it is null, and fallback
                        // texts are used only when the board has no timeline config.
                        AttributeType.TIMELINE -> {
                            val timelineConfiguration = boardFlow.data?.itemAttributes?.firstOrNull {
                                it.key == changedAttribute.attributeKey
                            }?.configuration?.timelineConfiguration

                            if (timelineConfiguration != null) {
                                newValueData = (changedAttribute.newValue as? Map<String, Any>)?.let { timeline ->
                                    val endDate = timeline["end"] as? String
                                    val startDate = timeline["start"] as? String
                                    if (startDate != null && endDate != null) {
                                        DateFormatter.getFormattedTimelineDateAttributeValue(
                                            startDate = startDate,
                                            endDate = endDate,
                                            timelineConfiguration
                                        )
                                    } else null
                                }
                                oldValueData = (changedAttribute.oldValue as? Map<String, Any>)?.let { timeline ->
                                    val endDate = timeline["end"] as? String
                                    val startDate = timeline["start"] as? String
                                    if (startDate != null && endDate != null) {
                                        DateFormatter.getFormattedTimelineDateAttributeValue(
                                            startDate = startDate,
                                            endDate = endDate,
                                            timelineConfiguration
                                        )
                                    } else null
                                }
                            } else {
                                newValueData = changedAttribute.fallbackNewValueText
                                oldValueData = changedAttribute.fallbackOldValueText
                            }
                        }
                        else -> {}
                    }
                }

                // The board's current attribute name wins over the name recorded in the event, so
                // renamed attributes show their new name.
                val attributeName = boardFlow.data?.itemAttributes?.firstOrNull { it.key == changedAttribute?.attributeKey }?.name
                    ?: changedAttribute?.attributeName
                // Returns null when the data is not an ItemChangeAttributeValue, so the row ends
                // up with null data.
                changedAttribute?.copy(newValue = newValueData, oldValue = oldValueData, attributeName = attributeName)
            }
            else -> content.data
        }


        // createdAtRelative is computed when the row is mapped, so it is only refreshed when pages
        // are mapped again, for example after a context change.
        return ItemActivityWithUsers (
            id = content.id,
            entity = content.entity,
            eventType = content.eventType,
            boardId = content.boardId,
            itemId = content.itemId,
            data = parsedData as DataActivityType?,
            userId = content.userId,
            userData = user?.let { usr ->
                UserData(
                    userId = usr.id,
                    username = usr.name,
                    photoBackgroundColor = usr.photoBackgroundColor,
                    photoUrls = usr.photoUrls,
                    isUserDeleted = usr.deleted,
                    userStatus = usr.status
                )
            },
            automationData = automationName,
            createdAt = content.createdAt,
            createdAtRelative = DateFormatter.getFromNowTimeString(content.createdAt)
        )
    }
}
