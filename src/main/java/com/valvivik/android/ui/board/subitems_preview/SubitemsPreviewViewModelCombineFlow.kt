// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardDisplay
import com.valvivik.android.data.model.board.ItemGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal
import kotlinx.coroutines.flow.update

/**
 * A cold Flow whose collection keeps the view model's state in step with four source flows. Each
 * time any source emits, the latest value from every source is mapped into _stateFlow. This code
 * never emits a Unit, so the collector receives nothing.
 */
internal class SubitemsPreviewViewModelCombineFlow(
    private val flows: Array<Flow<*>>,
    private val viewModel: SubitemsPreviewViewModel,
) : Flow<Unit> {
    /**
     * Nothing runs until collect is called, and each call collects all source flows afresh.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // The slots are read by fixed position: 0 is the group resource, 1 is the order string, 2
        // is the board-display resource and 3 is the archived-count resource. A flow in the wrong
        // slot makes a cast below throw.
        collector.combineInternal(
            flows,
            { arrayOfNulls<Any?>(flows.size) },
            { retValues ->
                when {
                    // Combine calls this lambda only after every flow has emitted, so slot 0 is
                    // null only when its flow emitted null itself.
                    retValues[0] == null
                        -> {
                        // prepare default state for the first time
                        viewModel._stateFlow.update { currentState ->
                            currentState.copy(
                                isGroupLoading = true,
                                group = null,
                                order = null,
                                boardDisplay = null,
                                archivedItemCount = null,
                            )
                        }
                    }
                    // This cast is unchecked. Only errorType is read, so the type argument does
                    // not matter.
                    retValues[0] is Resource.Error<*> -> {
                        // Set Error
                        val retValue = retValues[0] as Resource.Error<Unit>
                        // Group-derived fields are cleared along with storing the error, so data
                        // from an earlier success is not shown next to the error.
                        viewModel._stateFlow.update { currentState ->
                            currentState.copy(
                                errorType = retValue.errorType,
                                isGroupLoading = false,
                                group = null,
                                order = null,
                                boardDisplay = null,
                                archivedItemCount = null,
                            )
                        }
                    }
                    // Like the null branch, Loading leaves errorType as it is, so an earlier error
                    // stays visible while the group reloads.
                    retValues[0] is Resource.Loading<*>
                        -> {
                        // set loading
                        viewModel._stateFlow.update { currentState ->
                            currentState.copy(
                                isGroupLoading = true,
                                group = null,
                                order = null,
                                boardDisplay = null,
                                archivedItemCount = null,
                            )
                        }
                    }
                    // Slot 2 gives the board display only when it is Success; while it is Loading
                    // or Error the board display stays null.
                    retValues[0] is Resource.Success<*>
                        -> {
                        // set state data
                        val data = (retValues[0] as Resource.Success<ItemGroup>).data
                        // Slot 1 must hold a non-null String, or this cast throws and ends the
                        // collection.
                        val order = retValues[1] as String
                        val boardDisplay = (retValues[2] as? Resource.Success<BoardDisplay>)?.data
                        // This cast is unchecked; its state decides archivedItemCount below.
                        val archivedItems = retValues[3] as Resource<Int>
                        // A successful group clears errorType, so an error from an earlier
                        // emission disappears once the group arrives.
                        viewModel._stateFlow.update { currentState ->
                            currentState.copy(
                                errorType = null,
                                isGroupLoading = false,
                                group = data,
                                order = order,
                                boardDisplay = boardDisplay,
                                archivedItemCount =
                                    when (archivedItems) {
                                        is Resource.Error -> {
                                            // treat archivedCount loading error as zero
                                            0
                                        }
                                        is Resource.Loading -> {
                                            // Null while the count loads, which is different from
                                            // the 0 used for an error.
                                            null
                                        }
                                        is Resource.Success -> {
                                            // For example, a Success holding 7 sets
                                            // archivedItemCount to 7.
                                            archivedItems.data
                                        }
                                    },
                            )
                        }
                    }
                }
            },
        )
    }
}
