package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.RecentBoardsDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.home.Board
import javax.inject.Inject

/**
 * Recent boards are never served from cache, so every call reaches the API even when a list is
 * held.
 */
class RecentRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val recentBoardsLocalDataSource: RecentBoardsDataSource
) : BaseDataSource() {

    /**
     * Reloads the recent boards; Loading and then the result, error included, replace the cached
     * list, so observers of the recent boards flow follow the request.
     */
    suspend fun getRecentList(): Resource<List<Board>> {
        recentBoardsLocalDataSource.updateRecentBoards(Resource.Loading())
        val result = doApiBackgroundWork { apiInterface.getRecentList() }
        recentBoardsLocalDataSource.updateRecentBoards(result)
        return result
    }
}
