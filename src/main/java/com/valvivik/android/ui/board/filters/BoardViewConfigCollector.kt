/*
 * Turns the board view configuration result into FiltersViewModel state. An error sets the base
 * errorType, success marks the configuration as fetched, and loading changes nothing.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.board_view.BoardView

internal class BoardViewConfigCollector(private val viewModel: FiltersViewModel) {
    suspend operator fun invoke(boardConfigDeffered: Resource<BoardView>) {
        when {
            boardConfigDeffered is Resource.Error -> {
                viewModel.setBaseState {
                    it.copy(errorType = boardConfigDeffered.errorType)
                }
            }

            // State is left untouched here, so isBoardConfigFetched keeps its previous value until
            // a success arrives.
            boardConfigDeffered is Resource.Loading -> {
            }

            boardConfigDeffered is Resource.Success -> {
                viewModel.setFiltersFragmentState {
                    it.copy(
                        isBoardConfigFetched = true
                    )
                }
            }
        }
    }
}
