/*
 * Handles each subitems resource emitted for the kanban preview view model. On success it stores
 * the list and, if the board is already known, rebuilds the preview from the current search query,
 * parent item and inactive-user setting. Loading and error emissions change nothing.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.TaskItem

import kotlinx.coroutines.flow.FlowCollector

class SubitemsCollector (private val model:SubitemsPreviewKanbanViewModel) : FlowCollector<Resource<List<TaskItem>>> {
    override suspend fun emit(currentSubitems: Resource<List<TaskItem>>) {

        when (currentSubitems) {
            is Resource.Loading -> {

            }
            is Resource.Success -> {
                model.subItems = currentSubitems.data

                // With no board yet, only the stored list changes, and the preview is not rebuilt.
                model.boardWithExcludedItems?.let {
                    model.adaptForSubitemsPreview(
                        it,
                        model.searchViewState.query.toString(),
                        model.item,
                        currentSubitems.data,
                        model.showInactiveUsers
                    )
                }

            }
            is Resource.Error -> {
            }
        }
    }

}
