/*
 * Binds a FiltersViewModel, a board and the subitems flag, so one call fetches that board's
 * possible filters through getPossibleFilters and returns its result.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.board.BoardExtendedResponse
import kotlinx.coroutines.CoroutineScope

internal class PossibleFiltersLoader(
    private val viewModel: FiltersViewModel,
    private val board: BoardExtendedResponse,
    private val allowSubitems: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) = viewModel.getPossibleFilters(board, allowSubitems)
}
