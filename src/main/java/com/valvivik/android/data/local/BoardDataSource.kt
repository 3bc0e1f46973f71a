/*
 * Defines a local store for the board currently held, with its items, item groups, attributes,
 * views, subscriptions and allowed users and teams, exposed as flows for collectors. Data comes in
 * three ways: load results are saved wrapped in Resource, local edits are applied through methods
 * keyed by space and board ids, and realtime socket events are applied through the ws-prefixed
 * methods. Several ws methods return Flow<Long> so observers learn the id of an item or board that
 * changed state. Some ws handlers take callbacks, which hand lookups and reloads back to the
 * caller.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.ItemAttributeValueUpdateStatus
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesResponse
import com.valvivik.android.data.model.space.SpaceKind
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.BoardAllowedTeams
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.BoardAllowedUsers
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.events.model.BoardAllowedTeamIdsChange
import com.valvivik.android.data.ws.events.model.BoardAllowedUserIdsChange
import com.valvivik.android.data.ws.events.model.BoardItemAttributeCreate
import com.valvivik.android.data.ws.events.model.BoardItemAttributeDelete
import com.valvivik.android.data.ws.events.model.BoardItemAttributeUpdate
import com.valvivik.android.data.ws.events.model.BoardItemCommentCreate
import com.valvivik.android.data.ws.events.model.BoardItemCommentDelete
import com.valvivik.android.data.ws.events.model.BoardItemGroupUpdate
import com.valvivik.android.data.ws.events.model.BoardItemMultiAttributeValueChange
import com.valvivik.android.data.ws.events.model.BoardItemMultiCreate
import com.valvivik.android.data.ws.events.model.BoardItemMultiDelete
import com.valvivik.android.data.ws.events.model.BoardRestore
import com.valvivik.android.data.ws.events.model.BoardUpdate
import com.valvivik.android.data.ws.events.model.BoardViewCreate
import com.valvivik.android.data.ws.events.model.BoardViewDelete
import com.valvivik.android.data.ws.events.model.BoardViewMultiUpdate
import com.valvivik.android.data.ws.events.model.BoardViewUpdate
import com.valvivik.android.data.ws.events.model.SubscriptionWS
import com.valvivik.android.data.ws.events.model.UserWS
import com.valvivik.android.data.ws.events.model.WSItemGroupRestore
import com.valvivik.android.data.ws.events.model.WSTaskItem
import com.valvivik.android.data.ws.events.model.WSTaskItemUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonElement

interface BoardDataSource {

    /**
     * The board comes wrapped in Resource, the same wrapper saveBoard and saveItemAttributes
     * accept, so collectors get whatever status the saver attached along with the data.
     */
    fun getBoardFlow(): Flow<Resource<BoardExtendedResponse>>

    fun getBoardFlowWithExcludedItems(): Flow<Resource<BoardWithExcludedItems>>

    fun clearCachedData()

    /**
     * Takes no arguments, so the store holds one current board; the nullable result means callers
     * must handle the case where there is no id.
     */
    fun getBoardId(): Long?

    fun getBoardSpaceId(): Long?

    fun saveBoard(
        boardResponse: Resource<BoardExtendedResponse>,
        excludeItems: Boolean = false
    )

    /**
     * The item is wrapped in Resource like the board; getCachedItem and taskFlow are the read side
     * for item state.
     */
    fun saveItem(itemResponse: Resource<TaskItem>)

    /**
     * Suspending lookup by space and board id; the nullable result means callers must handle a
     * board that cannot be found.
     */
    suspend fun getBoard(
        spaceId: Long,
        boardId: Long
    ): BoardExtendedResponse?

    suspend fun getItem(spaceId: Long, boardId: Long, itemId: Long): TaskItem?

    val taskFlow: Flow<Resource<TaskItem>>

    /**
     * The item id comes first here, while getItem takes it last; all three are Long, so a swapped
     * argument still compiles.
     */
    fun removeItem(itemId: Long, spaceId: Long, boardId: Long)

    fun removeItemGroup(itemGroupId: Long, spaceId: Long, boardId: Long)

    /**
     * Keyed by space and board id, unlike wsUserBoardPreferencesUpdate, which takes only the
     * changed properties and so acts on the board already held.
     */
    fun setBoardUserPreferences(
        spaceId: Long,
        boardId: Long,
        result: BoardUserPreferencesResponse
    )

    /**
     * One boolean covers both the archived and the deleted state.
     */
    fun updateArchivedDeleted(spaceId: Long, boardId: Long, isArchivedDeleted: Boolean)

    fun wsUserBoardPreferencesUpdate(changedProps: BoardUserPreferencesResponse)

    /**
     * This stream and the four item streams below it carry item ids, and wsItemAttributeDeleted's
     * ids are nullable.
     */
    fun wsItemMoved(): Flow<Long>

    fun wsItemArchived(): Flow<Long>

    fun wsItemRestored(): Flow<Long>

    fun wsItemDeleted(): Flow<Long>

    fun wsItemAttributeDeleted(): Flow<Long?>

    /**
     * The board-level streams carry board ids, matching the suspend wsBoardDeleted,
     * wsBoardArchived and wsBoardRestore handlers.
     */
    fun wsGetBoardDeleted(): Flow<Long>

    fun wsGetBoardArchived(): Flow<Long>

    fun wsGetBoardRestored(): Flow<Long>

    fun wsItemCreate(item: WSTaskItem)

    /**
     * Suspends, unlike wsItemCreate; deletedAt comes in as a nullable raw string rather than a
     * parsed time, and the moved flag is passed along with it.
     */
    suspend fun wsItemDelete(itemId: Long, deletedAt: String?, moved: Boolean)

    /**
     * Getting the flow itself suspends, unlike the other ws flow getters; wsUserBoardAccessLoss
     * takes a nullable board id.
     */
    suspend fun wsUserBoardAccessLossFlow(): Flow<Long>

    suspend fun wsUserBoardAccessLoss(boardId: Long?)

    suspend fun emitItemAttributeValueStatus(status: ItemAttributeValueUpdateStatus)
    /**
     * Returns a MutableStateFlow, so callers can also set its value directly; like any StateFlow
     * it keeps the latest value, null here when unset, and replays it to new collectors.
     */
    fun getAllowedUsersFlow(): MutableStateFlow<BoardAllowedUsers?>

    /**
     * users is nullable, so the implementation has to handle an id change that comes with no user
     * records; wsBoardAllowedTeamsIdsChange takes teams the same way.
     */
    fun wsBoardAllowedUserIdsChange(
        allowedUserIdsChange: BoardAllowedUserIdsChange,
        users: List<User>?
    )

    fun wsItemUpdate(itemId: Long, changedProps: WSTaskItemUpdate?)

    suspend fun wsItemRestore(item: WSTaskItem)

    fun setDefaultBoardView(spaceId: Long, boardId: Long, viewId: Long)

    suspend fun wsItemArchive(itemId: Long)


    /**
     * Unlike the other view methods, this takes no space id.
     */
    suspend fun getBoardView(boardId: Long, viewId: Long): BoardView?

    fun createBoardView(spaceId: Long, boardId: Long, boardView: BoardView)

    /**
     * viewId is passed apart from the BoardView, so the view to replace does not have to be read
     * from the new data.
     */
    fun updateBoardView(spaceId: Long, boardId: Long, viewId: Long, boardView: BoardView)

    fun deleteBoardView(spaceId: Long, boardId: Long, boardViewId: Long)

    fun wsBoardViewCreated(boardViewCreate: BoardViewCreate)
    /**
     * The getBoardView callback takes board, space and view ids and returns Unit. The data source
     * hands the lookup back to the caller instead of fetching the view itself.
     */
    fun wsBoardViewUpdate(
        boardViewUpdate: BoardViewUpdate,
        getBoardView: (boardId: Long, spaceId: Long, viewId: Long) -> Unit
    )

    fun wsBoardViewMultiUpdate(boardViewMultiUpdate: BoardViewMultiUpdate)

    fun wsBoardViewDelete(boardViewDelete: BoardViewDelete)

    fun wsBoardAllowedTeamsIdsChange(
        allowedTeamIdsChange: BoardAllowedTeamIdsChange,
        teams: List<Team>?
    )

    fun changeBoardViewVisibility(
        spaceId: Long,
        boardId: Long,
        boardViewId: Long,
        visibility: BoardViewVisibility
    )

    /**
     * Takes the views along with the space and board they belong to, while the matching
     * wsFAPrivateViewsNoLongerAvailable takes no arguments.
     */
    fun wsFAPrivateViewsGotAvailable(spaceId: Long, boardId: Long, boardViews: List<BoardView>)
    fun wsFAPrivateViewsNoLongerAvailable()
    fun getAllowedTeamsFlow(): MutableStateFlow<BoardAllowedTeams?>
    /**
     * The subscriber list is wrapped in Resource, as in setBoardSubscriptionsFlow.
     */
    fun updateItemSubscribers(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        subscribersList: Resource<List<Subscription>>
    )

    fun wsBoardSubscriptionMultiCreate(subscriptions: List<Subscription>)
    fun wsSpaceDeleted(spaceId: Long)

    /**
     * Exposed as a writable MutableStateFlow, the same as the allowed users and teams flows.
     */
    val boardSubscriptionsFlow: MutableStateFlow<BoardSubscriptions?>

    fun setBoardSubscriptionsFlow(subsResp: Resource<List<Subscription>>)

    fun wsItemSubscriptionUpdate(itemId: Long, subscription: Subscription)

    /**
     * The new value arrives as nullable raw JSON under a string attribute key, not as a typed
     * value.
     */
    fun wsItemValueUpdate(attributeKey: String, itemId: Long, value: JsonElement?)

    fun wsItemSubscribersCreate(itemId: Long, subscription: Subscription)
    /**
     * The team flag says which kind of subscriber the id refers to; wsBoardSubscriptionDelete
     * takes the same pair.
     */
    fun wsItemSubscribersDelete(itemId: Long, team: Boolean, id: Long)
    fun wsBoardSubscriptionUpdate(subscription: Subscription)
    fun wsBoardSubscriptionCreate(subscription: Subscription)
    fun wsBoardSubscriptionDelete(id: Long, team: Boolean)
    fun getItemSubscriptionsFlow(): MutableStateFlow<ItemSubscription?>
    fun addCreatedItemGroup(spaceId: Long, boardId: Long, itemGroup: ItemGroup)
    fun updateItemGroup(spaceId: Long, boardId: Long, newData: ItemGroup)
    /**
     * A synchronous check against the board already in the flow; it makes no lookup by space or
     * board.
     */
    fun doesBoardFlowContainItemGroup(itemGroupId: Long): Boolean
    fun wsBoardItemGroupUpdate(boardItemGroupUpdate: BoardItemGroupUpdate)
    suspend fun wsBoardItemGroupDelete(itemGroupId: Long)
    fun wsBoardItemGroupCreate(itemGroup: ItemGroup)
    suspend fun wsBoardItemGroupRestore(itemGroup: WSItemGroupRestore)
    suspend fun wsBoardItemGroupArchive(itemGroupId: Long)
    fun wsItemMultiCreate(boardItemMultiCreate: BoardItemMultiCreate)
    /**
     * Updates are keyed by Long id, and each holds the changed properties for one item.
     */
    fun wsItemMultiUpdate(items: Map<Long, WSTaskItemUpdate>)
    suspend fun wsItemMultiDelete(boardItemMultiDelete: BoardItemMultiDelete)
    fun wsBoardItemMultiAttributeValueChange(item: BoardItemMultiAttributeValueChange)
    fun wsItemSubscriptionMultiDelete(itemId: Long, subscriptions: List<SubscriptionWS>)
    fun wsItemSubscriptionMultiCreate(itemId: Long, subscription: List<Subscription>)
    /**
     * The getBoard callback lets the caller reload the whole board for a board and space id, for
     * cases where the event payload is not enough.
     */
    fun wsBoardItemAttributeCreate(
        boardItemAttributeCreate: BoardItemAttributeCreate,
        getBoard: (boardId: Long, spaceId: Long) -> Unit
    )

    fun wsBoardItemAttributeDelete(boardItemAttributeDelete: BoardItemAttributeDelete)
    fun wsBoardItemCommentCreate(boardItemCommentCreate: BoardItemCommentCreate)
    fun wsBoardItemCommentDelete(boardItemCommentDelete: BoardItemCommentDelete)
    fun updateItemCommentCount(itemId: Long, newCommentCount: Int)
    fun wsItemAttributeUpdate(boardItemAttributeUpdate: BoardItemAttributeUpdate)


    /**
     * Both callbacks take a board and space id; updateBoardOnHome also gets the updated board.
     */
    fun wsBoardUpdate(
        boardUpdate: BoardUpdate,
        checkIsBoardAvailable: (boardId: Long, spaceId: Long) -> Unit,
        updateBoardOnHome: (boardId: Long, spaceId: Long, updatedBoard: BoardExtendedResponse) -> Unit
    )

    suspend fun wsBoardDeleted()
    suspend fun wsBoardArchived()
    suspend fun wsBoardRestore(board: BoardRestore)
    /**
     * subitems defaults to null, so callers adding a plain item can leave it out.
     */
    fun addCreatedItem(spaceId: Long, boardId: Long, item: TaskItem, subitems: List<TaskItem>? = null)
    fun addNewAttribute(spaceId: Long, boardId: Long, data: ItemAttribute)
    /**
     * itemIdToLookFor is passed separately from item and comes last, after parameters with defaults, so
     * callers must name it or pass every argument. By default the item stream is refreshed and
     * subitem parent ids are left unchanged.
     */
    fun updateItem(
        item: TaskItem,
        changeParentItemOfSubitems: Boolean = false,
        emitItemFlow: Boolean = true,
        itemIdToLookFor: Long
    )

    /**
     * The status type is nullable, so collectors must handle a null emission.
     */
    val itemAttributeValueUpdateFlow: Flow<ItemAttributeValueUpdateStatus?>
    suspend fun getItemAttributes(spaceId: Long, boardId: Long): List<ItemAttribute>?
    suspend fun getItemAttribute(spaceId: Long, boardId: Long, itemAttributeId: Long): ItemAttribute?


    fun saveItemAttributes(result: Resource<List<ItemAttribute>>)

    /**
     * Differs from saveItemAttributes only in what the name says about the board, and takes the
     * same Resource argument.
     */
    fun saveItemAttributesAndUpdateTheBoard(result: Resource<List<ItemAttribute>>)

    val itemAttributesFlow: Flow<Resource<List<ItemAttribute>>>


    /**
     * Takes only the item, unlike updateItem, whose flags and separate itemIdToLookFor have to be
     * supplied.
     */
    fun updateItemOnBoard(item: TaskItem)

    fun updateAttribute(
        spaceId: Long,
        boardId: Long,
        data: ItemAttribute,
    )

    /**
     * Null until an item has been saved with data.
     */
    fun getCachedItem(): TaskItem?

    fun updateBoard(spaceId: Long, boardId: Long, newData: BoardResponse)

    fun resetExcludedIdsAndBoardUpdates()

    /**
     * spaceKind is nullable here and in wsWorkspaceUserCreate.
     */
    fun wsWorkspaceTeamCreate(team: Team, spaceKind: SpaceKind?)

    fun wsWorkspaceTeamDelete(teamId: Long)

    fun wsWorkspaceTeamUpdate(team: Team)

    fun wsWorkspaceUserCreate(user: User, spaceKind: SpaceKind?)

    fun wsWorkspaceUserDelete(userId: Long)

    fun wsWorkspaceUserUpdate(userId: Long, changedProps: UserWS)


}
