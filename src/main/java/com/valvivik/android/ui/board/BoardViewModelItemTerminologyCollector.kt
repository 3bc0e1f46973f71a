/*
 * Collects board responses for a BoardViewModel and reacts only to failures, sending a
 * SomethingWentWrong event on the model's board event flow.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardResponse
import kotlinx.coroutines.flow.FlowCollector

    class BoardViewModelItemTerminologyCollector(private val viewModel: BoardViewModel) : FlowCollector<Resource<BoardResponse>> {

        override suspend fun emit(value: Resource<BoardResponse>) {
            // Successful responses pass through without effect.
            if (value is Resource.Error) {
                viewModel._boardEventFlow.send(BoardViewModel.BoardUIEvent.SomethingWentWrong)
            }

        }
    }
