package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.ItemSubscription
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.BoardAllowedTeams
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.BoardAllowedUsers
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.events.model.BoardAllowedTeamIdsChange
import com.valvivik.android.data.ws.events.model.BoardAllowedUserIdsChange
import com.valvivik.android.data.ws.events.model.BoardItemMultiCreate
import com.valvivik.android.data.ws.parser.getExtractedContent
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

// Applies websocket changes to the board, its allowed users and teams, and its
// subscriptions to the flows that hold them.
class LocalBoardDataSource : BoardDataSource {
    private val _boardFlow: MutableStateFlow<Resource<BoardExtendedResponse>> = MutableStateFlow(
        Resource.Loading(),
    )
    private val _boardWithExcludedItemsFlow: MutableStateFlow<Resource<BoardWithExcludedItems>> =
        MutableStateFlow(Resource.Loading())

    private val _allowedUsersFlow: MutableStateFlow<BoardAllowedUsers?> =
        MutableStateFlow(null)

    private val _allowedTeamsFlow: MutableStateFlow<BoardAllowedTeams?> =
        MutableStateFlow(null)

    private val _boardSubscriptionsFlow: MutableStateFlow<BoardSubscriptions?> =
        MutableStateFlow(null)
    private val _itemSubscriptionsFlow: MutableStateFlow<ItemSubscription?> =
        MutableStateFlow(null)

    override fun wsItemMultiCreate(boardItemMultiCreate: BoardItemMultiCreate) {
        val newItems = boardItemMultiCreate
            .items
            .map { item ->
                TaskItem(
                    attributes = item.attributes
                        .mapValues { (_, value) -> value?.getExtractedContent() }
                        .toMutableMap(),
                    comments = item.comments,
                    createdAt = item.createdAt,
                    createdById = item.createdById,
                    id = item.id,
                    itemGroupId = item.itemGroupId,
                    ranking = item.ranking,
                    title = item.title,
                    commentCount = item.commentCount,
                    archived = item.archived,
                    deleted = item.deleted,
                    deletedAt = item.deletedAt,
                    subscriptions = item.subscriptions,
                    parentId = item.parentId,
                )
            }

        // Both the plain board and the board with excluded items get the same new items, so the
        // two views list the same items.
        _boardFlow.update { boardResource ->
            val updatedBoard = boardResource.data
                ?.let { boardData ->
                    boardData.copy(
                        items = boardData.items + newItems,
                    )
                }
            // A board that has no data yet, for example while loading, is returned unchanged, so
            // created items are dropped until the board is loaded rather than making an empty
            // Success.
            if (updatedBoard != null) {
                Resource.Success(
                    data = updatedBoard,
                )
            } else {
                boardResource
            }
        }
        _boardWithExcludedItemsFlow.update { boardResource ->
            val updatedBoard: BoardWithExcludedItems? = boardResource.data?.let { boardData ->
                boardData.copy(
                    board =
                        boardData.board
                            .copy(
                                items = boardData.board.items + newItems,
                            ),
                    updatedItemId = -1L,
                    updateType = BoardUpdateType.MultipleItemsCreated(
                        source = BoardUpdateSource.WebSocket,
                    ),
                )
            }

            if (updatedBoard != null) {
                Resource.Success(
                    data = updatedBoard,
                )
            } else {
                boardResource
            }
        }
    }

    override fun wsBoardAllowedUserIdsChange(
        allowedUserIdsChange: BoardAllowedUserIdsChange,
        listOfUsers: List<User>?,
    ) {
        // When an event carries both `removed` and `added`, only the removal is applied.
        if (allowedUserIdsChange.removed != null) {
            val currentData = _allowedUsersFlow.value
            val allowedUsers =
                currentData?.allowedUsersResource?.data
            val updated =
                if (currentData != null && allowedUsers != null) {
                    allowedUsers.filter { user ->
                        user.id !in allowedUserIdsChange.removed
                    }
                } else {
                    null
                }
            _allowedUsersFlow.update { boardAllowedUsers ->
                boardAllowedUsers?.copy(
                    allowedUsersResource = Resource.Success(
                        data = updated,
                    ),
                )
            }
        } else if (allowedUserIdsChange.added != null) {
            val currentData = _allowedUsersFlow.value
            // An unloaded list counts as empty here, so added users start a new list; the holder
            // itself must still be non-null for the update to take effect.
            val allowedUsers =
                currentData?.allowedUsersResource?.data ?: emptyList()
            // Only users not already allowed are taken from the given list
            val newUser: List<User?> = allowedUserIdsChange.added
                .map { userId ->
                    if (allowedUsers.find { it.id == userId } == null) {
                        // An added id missing from `listOfUsers`, or a null list, gives null and
                        // is dropped below, so only known users are appended.
                        listOfUsers?.find { it.id == userId }
                    } else {
                        null
                    }
                }
            // Example: allowed [1, 2], added [2, 3], list of users holding 3 gives [1, 2, 3]; 2 is
            // not appended twice.
            val updated = allowedUsers + newUser.filterNotNull()
            _allowedUsersFlow.update { boardAllowedUsers ->
                boardAllowedUsers?.copy(
                    allowedUsersResource = Resource.Success(
                        data = updated,
                    ),
                )
            }
        }
    }

    override fun wsBoardAllowedTeamsIdsChange(
        allowedTeamIdsChange: BoardAllowedTeamIdsChange,
        listOfTeams: List<Team>?,
    ) {
        // Like users, a removal takes precedence and `added` is ignored when both are present.
        if (allowedTeamIdsChange.removed != null) {
            val currentData = _allowedTeamsFlow.value
            val allowedTeams =
                currentData?.allowedTeamsResource?.data
            val updated =
                if (currentData != null && allowedTeams != null) {
                    allowedTeams.filter { user ->
                        user.id !in allowedTeamIdsChange.removed
                    }
                } else {
                    null
                }
            _allowedTeamsFlow.update { boardAllowedUsers ->
                boardAllowedUsers?.copy(
                    allowedTeamsResource = Resource.Success(
                        data = updated,
                    ),
                )
            }
        } else if (allowedTeamIdsChange.added != null) {
            val currentData = _allowedTeamsFlow.value
            val allowedTeams =
                currentData?.allowedTeamsResource?.data ?: emptyList()
            // Only teams not already allowed are taken from the given list
            val newTeams: List<Team?> = allowedTeamIdsChange.added
                .map { teamId ->
                    if (allowedTeams.find { it.id == teamId } == null) {
                        // Teams not found in `listOfTeams` are skipped, so the allowed list only
                        // grows by teams that are known.
                        listOfTeams?.find { it.id == teamId }
                    } else {
                        null
                    }
                }
            val updated = allowedTeams + newTeams.filterNotNull()
            _allowedTeamsFlow.update { boardAllowedTeams ->
                boardAllowedTeams?.copy(
                    allowedTeamsResource = Resource.Success(
                        data = updated,
                    ),
                )
            }
        }
    }

    override fun wsBoardSubscriptionUpdate(subscription: Subscription) {
        val currentData = _boardSubscriptionsFlow.value
        val subscriptions =
            currentData?.subscriptionsResource?.data
        // Only the subscription with the same id is replaced; an id not in the list leaves the
        // list as it was.
        val updated = subscriptions?.map { sub ->
            if (sub.id == subscription.id) subscription else sub
        }
        _boardSubscriptionsFlow.update { boardAllowedUsers ->
            boardAllowedUsers?.copy(
                subscriptionsResource = Resource.Success(
                    data = updated,
                ),
            )
        }
    }

    override fun wsBoardSubscriptionCreate(subscription: Subscription) {
        val currentData = _boardSubscriptionsFlow.value
        val subscriptions =
            currentData?.subscriptionsResource?.data
        val sameSubscriptionExist =
            subscriptions?.any { sub ->
                sub.id == subscription.id
            } ?: false

        // A create for an id already in the list is ignored, so repeated events cannot add
        // duplicates.
        if (sameSubscriptionExist) return

        // With no loaded list, `updated` is null and the subscription is not kept anywhere.
        val updated = subscriptions?.toMutableList()?.apply {
            add(subscription)
        }
        _boardSubscriptionsFlow.update { boardAllowedUsers ->
            boardAllowedUsers?.copy(
                subscriptionsResource = Resource.Success(
                    data = updated,
                ),
            )
        }
    }

    override fun wsBoardSubscriptionDelete(
        id: Long,
        team: Boolean,
    ) {
        val currentData = _boardSubscriptionsFlow.value
        val subscriptions = currentData?.subscriptionsResource?.data
        // The `team` flag is not used; deletion matches on id alone.
        val updated =
            subscriptions?.filter { sub ->
                sub.id != id
            }

        _boardSubscriptionsFlow.update { boardAllowedUsers ->
            boardAllowedUsers?.copy(
                subscriptionsResource = Resource.Success(
                    data = updated,
                ),
            )
        }
    }

    override fun wsItemSubscriptionMultiCreate(
        itemId: Long,
        subscription: List<Subscription>,
    ) {
        val currentData = _itemSubscriptionsFlow.value
        // Only the item whose subscriptions are open receives the new entries; any other itemId
        // leaves this flow untouched.
        if (currentData != null && currentData.itemId == itemId) {
            val existingSubscriptions: MutableList<Subscription>? =
                currentData.subscriptionsResource.data?.toMutableList()
            // Incoming subscriptions whose id is already present are skipped; with no loaded list,
            // nothing is collected.
            subscription.forEach { sub ->
                val sameSubscriptionExist =
                    existingSubscriptions?.any { it.id == sub.id } ?: false
                if (sameSubscriptionExist) {
                    return@forEach
                }

                existingSubscriptions?.add(sub)
            }

            _itemSubscriptionsFlow.value = currentData.copy(
                subscriptionsResource = Resource.Success(
                    data = existingSubscriptions?.distinct()?.toList(),
                ),
            )
        }

        val existingBoardItems = _boardFlow.value.data?.items
        val existingItemIndex: Int? =
            existingBoardItems?.indexOfFirst {
                it.id == itemId
            }

        // `indexOfFirst` returns -1 when the item is absent, and the index is null when no board
        // is loaded; either way the board items are left as they are.
        if (
            existingItemIndex != null &&
            existingItemIndex != -1
        ) {
            // - Update the item subscriptions if they exist on the board
            val boardItem = _boardFlow.value.data?.items?.get(existingItemIndex)
            val existingSubscriptions = boardItem?.subscriptions

            val mutableSubscriptionMap =
                existingSubscriptions?.toMutableList()

            // Entries whose id is already on the item are skipped, so repeating the same event
            // adds nothing; if the item has no subscriptions list, nothing is added.
            subscription.forEach { sub ->
                val sameSubscriptionExist =
                    mutableSubscriptionMap?.any { it.id == sub.id } ?: false
                if (sameSubscriptionExist) {
                    return@forEach
                }

                // Board items keep subscribers as AttributePerson with only id and team, so each
                // Subscription is reduced to those two fields.
                val subscription =
                    AttributePerson(
                        id = sub.id,
                        team = sub.team,
                    )

                mutableSubscriptionMap?.add(
                    subscription,
                )
            }

            val updatedItem = boardItem?.copy(
                subscriptions = mutableSubscriptionMap?.toList(),
            )

            if (updatedItem != null) {
                updateItemOnBoard(updatedItem)
            }
        }
    }

}
