/*
 * Turns the result of renaming an item group into view-model state, acting only when the result is
 * an error.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemGroup
import kotlinx.coroutines.flow.update

class RenameGroupResultHandler(private val model: SubitemsViewModel) {

    suspend fun handle(resource: Resource<ItemGroup>) {
        when (resource) {
            is Resource.Error -> {
                // update replaces the state atomically, so only errorType changes and every other
                // field carries over.
                model._stateFlow.update {
                    it.copy(errorType = resource.errorType)
                }
            }
            is Resource.Loading -> Unit
            is Resource.Success -> Unit
        }
    }
}
