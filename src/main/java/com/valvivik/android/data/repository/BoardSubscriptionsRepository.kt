package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.subscription.BoardSubscriptions
import com.valvivik.android.data.model.subscription.Subscription
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class BoardSubscriptionsRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val localBoardDataSource: BoardDataSource,
) : BaseDataSource() {
    suspend fun getBoardSubscriptions(
        spaceId: Long, boardId: Long, refresh: Boolean = false
    ): Flow<Resource<List<Subscription>>> {
        val boardSubs = localBoardDataSource.boardSubscriptionsFlow
        // Refetch unless forced, or unless the cache already holds a Success for this exact space
        // and board; a cached Error or Loading is never reused.
        return if (refresh || boardSubs.value?.spaceId != spaceId
            || boardSubs.value?.boardId != boardId
            || boardSubs.value?.subscriptionsResource !is Resource.Success
        ) {
            //make a network call again
            boardSubs.value = null
            val buildInfoData = doApiBackgroundWork { apiInterface.getBoardSubscriptions(spaceId, boardId) }
            var success = false
            // Retry until the swap lands, so the fetched result replaces whatever another writer
            // stored after the reset to null.
            while (!success) {
                val collector = boardSubs.value
                val newValue = BoardSubscriptions(spaceId, boardId, buildInfoData)
                success = boardSubs.compareAndSet(collector, newValue)
            }
            // Null, as left by the reset, maps to Loading, so collectors never see an empty value.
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
            // Loading goes out first, before the request suspends.
            emit(Resource.Loading())
            val subs = doApiBackgroundWork {
                apiInterface.updateBoardSubscriptions(spaceId, boardId, subscriptions)
            }
            // Only a Success with data is cached; an Error or empty result is emitted to the
            // caller but leaves the cache untouched.
            if (subs is Resource.Success && subs.data != null) {
                localBoardDataSource.setBoardSubscriptionsFlow(subs)
            }
            emit(subs)
        }
}
