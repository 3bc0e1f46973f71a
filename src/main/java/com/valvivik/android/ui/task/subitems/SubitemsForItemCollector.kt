/*
 * Collects subitem list results and keeps one flag, hasSubitems, matched to the latest successful
 * list. Loading and Error leave the flag at its last value.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.TaskItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SubitemsForItemCollector<T>(
    private val viewModel: SubitemsViewModel
) : FlowCollector<Resource<List<TaskItem>>> {
    override suspend fun emit(resource: Resource<List<TaskItem>>) {
        when (resource) {
            is Resource.Loading -> {
            }

            is Resource.Error -> {
            }

            is Resource.Success -> {
                viewModel._stateFlow.update {
                    // Null data and an empty list both count as having no subitems.
                    it.copy(hasSubitems = !resource.data.isNullOrEmpty())
                }
            }
        }
    }

}
