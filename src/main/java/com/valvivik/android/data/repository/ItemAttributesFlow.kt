/*
 * Emits item attribute states into a flow collector, either forcing a network fetch when refresh
 * is true or preferring the cached attributes. Before each emit, the same state is saved to the
 * local board data source, so local observers see Loading before the fetch result arrives.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemAttribute
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Resource<List<ItemAttribute>>>.itemAttributesFlow(
    refresh: Boolean,
    repository: ItemRepository,
    shouldUpdateBoard: Boolean,
    spaceId: Long,
    boardId: Long,
) {
    if (refresh) {
        emit(Resource.Loading())
        repository.localBoardDataSource.saveItemAttributes(Resource.Loading())
        val result = repository.doApiBackgroundWork { ItemAttributesFetch(repository, spaceId, boardId).execute() }
        // Only the forced refresh can also update the board with the fetched result; the
        // cache-miss fetch below only saves it.
        if (shouldUpdateBoard) repository.localBoardDataSource.saveItemAttributesAndUpdateTheBoard(result)
        else repository.localBoardDataSource.saveItemAttributes(result)
        emit(result)
    } else {
        val cachedItemAttributes = repository.localBoardDataSource.getItemAttributes(spaceId, boardId)
        if (cachedItemAttributes != null) {
            // A cache hit is saved back as Success and emitted without any network call.
            repository.localBoardDataSource.saveItemAttributes(Resource.Success(cachedItemAttributes))
            emit(Resource.Success(cachedItemAttributes))
        } else {
            emit(Resource.Loading())
            repository.localBoardDataSource.saveItemAttributes(Resource.Loading())
            val result = repository.doApiBackgroundWork { ItemAttributesFetch(repository, spaceId, boardId).execute() }
            repository.localBoardDataSource.saveItemAttributes(result)
            emit(result)
        }
    }
}
