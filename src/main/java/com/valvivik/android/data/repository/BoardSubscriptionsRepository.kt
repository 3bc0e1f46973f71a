/*
 * Keeps a board's subscription list in a state flow held by the local board data source, and hands
 * it to callers as flows of Resource. A read calls the API only when a refresh is asked for, or
 * when the cached entry belongs to another space or board or is not a Success. Otherwise it
 * replays the cache. Every write sends the board's whole list in one PUT. Only a Success with data
 * replaces the cached entry, so collectors of the state flow see the server's answer.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.Subscription
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class BoardSubscriptionsRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val localBoardDataSource: BoardDataSource,
) : BaseDataSource() {
    suspend fun getBoardSubscriptions(
        spaceId: Long, boardId: Long, refresh: Boolean = false
    ): Flow<Resource<List<Subscription>>> {
        val boardSubs = localBoardDataSource.boardSubscriptionsFlow
        // A cached entry is reused only when it matches both ids and holds a Success, so a cached
        // Error or Loading always leads to a new request.
        return if (refresh || boardSubs.value?.spaceId != spaceId
            || boardSubs.value?.boardId != boardId
            || boardSubs.value?.subscriptionsResource !is Resource.Success
        ) {
            //make a network call again
            boardSubs.value = null
            // The cached value is cleared just before this request, so current collectors show
            // Loading until the result is stored.
            val buildInfoData = doApiBackgroundWork { apiInterface.getBoardSubscriptions(spaceId, boardId) }
            var success = false
            // Each pass rereads the current value and swaps in the new one. If another writer
            // changed it in between, compareAndSet fails and the loop runs again, so this result
            // is always what ends up stored.
            while (!success) {
                val collector = boardSubs.value
                val newValue = BoardSubscriptions(spaceId, boardId, buildInfoData)
                success = boardSubs.compareAndSet(collector, newValue)
            }
            // A null value, such as the one left by clearing, is shown as Loading.
            boardSubs.map {
                it?.subscriptionsResource ?: Resource.Loading()
            }
        } else {
            boardSubs.map {
                it?.subscriptionsResource ?: Resource.Loading()
            }
        }
    }

    suspend fun updateBoardSubscriptions(
        spaceId: Long, boardId: Long, subscriptions: List<Subscription>
    ): Flow<Resource<List<Subscription>>> =
        flow {
            emit(Resource.Loading())
            val subs = doApiBackgroundWork {
                apiInterface.updateBoardSubscriptions(spaceId, boardId, subscriptions)
            }
            // A failed answer or one without data leaves the cache unchanged, but it is still
            // emitted to the caller.
            if (subs is Resource.Success && subs.data != null) {
                localBoardDataSource.setBoardSubscriptionsFlow(subs)
            }
            emit(subs)
        }

    /**
     * Ownership and unsubscribing go through the same PUT of the board's whole subscription list:
     * the list cached for this board (or fetched when none is) is changed and sent back, and a
     * successful answer replaces the cache.
     */
    private fun changeBoardSubscriptions(
        spaceId: Long, boardId: Long, change: (List<Subscription>) -> List<Subscription>
    ): Flow<Resource<List<Subscription>>> = flow {
        emit(Resource.Loading())
        val cached = localBoardDataSource.boardSubscriptionsFlow.value
        val current = cached?.subscriptionsResource
            ?.takeIf { cached.spaceId == spaceId && cached.boardId == boardId && it is Resource.Success }
            ?: doApiBackgroundWork { apiInterface.getBoardSubscriptions(spaceId, boardId) }
        val subscriptions = current.data
        // If the list cannot be obtained, the GET's error type is passed on and no PUT is sent.
        if (subscriptions == null) {
            emit(Resource.Error(current.errorType))
            return@flow
        }
        val subs = doApiBackgroundWork {
            apiInterface.updateBoardSubscriptions(spaceId, boardId, change(subscriptions))
        }
        if (subs is Resource.Success && subs.data != null) {
            localBoardDataSource.setBoardSubscriptionsFlow(subs)
        }
        emit(subs)
    }

    /**
     * The result carries the changed user's subscription as the server returned it.
     */
    private fun changeOwnership(spaceId: Long, boardId: Long, userId: Long, owner: (Boolean) -> Boolean) =
        changeBoardSubscriptions(spaceId, boardId) { subscriptions ->
            val isSubscribed = subscriptions.any { !it.team && it.id == userId }
            // The user's entry gets owner applied to its current flag. A user not yet on the list
            // is appended as a new entry built with owner(false), so switching the ownership of an
            // absent user adds them as an owner.
            subscriptions.map { if (!it.team && it.id == userId) it.copy(owner = owner(it.owner)) else it } +
                if (isSubscribed) emptyList() else listOf(Subscription(userId, false, owner(false)))
        }.map { resource ->
            when (resource) {
                is Resource.Success -> Resource.Success(resource.data?.firstOrNull { !it.team && it.id == userId })
                is Resource.Error -> Resource.Error(resource.errorType)
                is Resource.Loading -> Resource.Loading()
            }
        }

    fun makeMyselfBoardOwner(workspaceId: Long, boardId: Long): Flow<Resource<Subscription?>> {
        // Without a signed-in user, the result is a flow holding a single Error and no request is
        // made.
        val myId = UsersHolder.me?.user?.id ?: return flowOf(Resource.Error())
        return changeOwnership(workspaceId, boardId, myId) { true }
    }

    fun switchBoardMemberOwnership(workspaceId: Long, boardId: Long, userId: Long): Flow<Resource<Subscription?>> =
        changeOwnership(workspaceId, boardId, userId) { !it }

    /**
     * Removes every non-team entry with this id and leaves team entries in place.
     */
    fun boardUnsubscribeUser(workspaceId: Long, boardId: Long, userId: Long) =
        changeBoardSubscriptions(workspaceId, boardId) { list -> list.filterNot { !it.team && it.id == userId } }

    fun boardUnsubscribeMyself(workspaceId: Long, boardId: Long, userId: Long) =
        boardUnsubscribeUser(workspaceId, boardId, userId)

    /**
     * Only team entries with this id are removed, so a user whose id equals teamId stays
     * subscribed.
     */
    fun boardUnsubscribeTeam(workspaceId: Long, boardId: Long, teamId: Long) =
        changeBoardSubscriptions(workspaceId, boardId) { list -> list.filterNot { it.team && it.id == teamId } }
}
