/*
 * Turns seven upstream flows into a flow of Unit ticks whose collection drives the table view
 * model, reading each source's latest value by its position in the array, so index 0 to 6 must
 * match the casts below. When the needed sources all succeed, it rebuilds the table data on an IO
 * coroutine and syncs the board's space id into the model and its saved state. An error on the
 * board resource is written to the model's state flow instead.
 */
package com.valvivik.android.ui.board.table_view

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class BoardFlowCombine(private val flows:Array<Flow<Any?>>, private val model: TableViewModel): Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
                // combine emits nothing until every flow has emitted at least once, then re-runs
                // this block on each new value from any source.
                combine(*flows) { values->
                    val t = values[0] as Resource<*>?
                    val ua = values[1] as Resource<*>?
                    val bwei = values[2] as Resource<BoardWithExcludedItems?>?
                    val statuses = values[3] as Resource<*>?
                    val renameGroupResourceResult = values[4] as Resource<*>?
                    val boardDeletionStatus = values[5] as Resource<*>?
                    val itemCreationStatus = values[6] as Resource<*>?

                    if (t is Resource.Loading ||
                        ua is Resource.Loading ||
                        bwei is Resource.Loading ||
                        statuses is Resource.Loading ||
                        renameGroupResourceResult is Resource.Loading
                    ) {
                        // still loading, nothing to do yet
                    } else if (t is Resource.Success &&
                        ua is Resource.Success &&
                        bwei is Resource.Success &&
                        boardDeletionStatus is Resource.Success &&
                        itemCreationStatus is Resource.Success
                    ) {

                        // rebuild the table data off the main thread
                        model.viewModelScope.launch(Dispatchers.IO) {
                            // launch returns at once, so this block does not wait for the rebuild,
                            // and the rebuild is cancelled along with the view model's scope.
                            model.buildTableData(t, ua, bwei, itemCreationStatus, statuses)
                        }

                        val bwe = bwei.data
                        if (bwe != null) {
                            // A null board or space id leaves the model untouched; the id is
                            // written only when it differs, e.g. model 3 and board 7 set both the
                            // field and the saved "spaceId" entry to 7.
                            bwe.board?.spaceId.let {
                                if (it != null && it != model.spaceId) {
                                    model.spaceId = it
                                    model.savedStateHandle.set("spaceId", it)
                                }
                            }
                        }
                    } else {
                        // This branch is reached when nothing checked above is loading but at
                        // least one required resource is not a success; only a board error is
                        // surfaced.
                        if (bwei is Resource.Error) { // if not success, check for errors
                            model._stateFlow.update {
                                it.copy(
                                    errorType = bwei.errorType,

                                    )
                            }
                        }
                    }

                // Emitting Unit gives the downstream collector one tick per combined change.
                Unit
            }.collect(collector)

    }
}
