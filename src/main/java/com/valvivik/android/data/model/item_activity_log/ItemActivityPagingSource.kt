/*
 * Loads an item's activity log page by page for Paging 3, keyed by a zero-based page index. Each
 * load asks ItemRepository for one page of PAGE_SIZE entries scoped by space, board and item. The
 * Resource result becomes a Page, a CustomError or Invalid, and page keys come from the response's
 * totalPages.
 */
package com.valvivik.android.data.model.item_activity_log

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.repository.ItemRepository
import java.io.IOException
import retrofit2.HttpException

class ItemActivityPagingSource(
    private val itemRepository: ItemRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val itemId: Long,
) : PagingSource<Int, ActivityDTO>() {
    /**
     * Steps from the neighbour keys of the page nearest the anchor. For example, prevKey 2 gives
     * 3, and on the first page prevKey is null, so nextKey 1 gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ActivityDTO>): Int? =
        state
            .anchorPosition
            ?.let { anchorPosition ->
                state
                    .closestPageToPosition(anchorPosition)
                    ?.prevKey
                    ?.plus(1)
                    ?: state
                        .closestPageToPosition(anchorPosition)
                        ?.nextKey
                        ?.minus(1)
            }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ActivityDTO> {
        return try {
            val pageIndex = params.key ?: STARTING_PAGE_INDEX
            val response =
                itemRepository.getItemActivities(
                    spaceId = spaceId,
                    boardId = boardId,
                    itemId = itemId,
                    page = pageIndex,
                    pageSize = PAGE_SIZE,
                )
            when (response) {
                is Resource.Success<ActivitiesResp?> -> {
                    val data = response.data
                    // Falls back to 0 when data or activities is null, and the nextKey check below
                    // uses it.
                    val totalPages = data?.activities?.totalPages ?: 0
                    // Peeked activities exist but no pages are available: earlier history can't be shown
                    if (!data?.peekActivities.isNullOrEmpty() && data?.activities?.totalPages == 0) {
                        return LoadResult.Error(
                            CustomError.PriorHistoryUnavailableError
                        )
                    }

                    // With pageIndex 1 and totalPages 3, prevKey is 0 and nextKey is 2. At page 2
                    // nextKey is null, and with totalPages 0 nextKey is null on every page.
                    when (
                        val content =
                            data?.activities?.content?.filterNotNull()
                    ) {
                        // Null when data, activities or content is missing, while an empty list
                        // still becomes a Page.
                        null -> {
                            LoadResult.Error(CustomError.DefaultError(null))
                        }

                        else ->
                            LoadResult.Page(
                                data = content,
                                prevKey = if (pageIndex > 0) pageIndex - 1 else null,
                                nextKey = if (pageIndex < totalPages - 1) pageIndex + 1 else null,
                            )
                    }
                }

                is Resource.Error -> {
                    LoadResult.Error(CustomError.DefaultError(response.errorType?.errorMessage))
                }

                else -> {
                    // Any other Resource state returns Invalid, so Paging drops this source and
                    // reloads.
                    LoadResult.Invalid()
                }
            }
        } catch (io: IOException) {
            // Only IOException and HttpException are caught, and they are passed on as they are
            // rather than wrapped in CustomError.
            LoadResult.Error(throwable = io)
        } catch (http: HttpException) {
            LoadResult.Error(throwable = http)
        }
    }
}
