/*
 * Saves a board view's configuration as a series of steps in a flow. It emits Loading, fixes
 * filter values for table and kanban configurations, and sends the configuration through the
 * repository's background API wrapper. A successful result with data is written to the local board
 * data source, and then the result is emitted. The caller passes in the FlowCollector. The local
 * store is updated before success is emitted, so readers already see the new view when the
 * collector receives it.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewConfiguration
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.utils.FiltersUtil
import kotlinx.coroutines.flow.FlowCollector

class UpdateBoardViewConfigurationFlow(
    private val boardViewConfiguration: BoardViewConfiguration,
    private val repository: BoardRepository,
    private val spaceId: Long,
    private val boardId: Long,
    private val viewId: Long,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Resource<BoardView>>,
    ) {
        // Loading is always emitted first, before any network work starts.
        collector.emit(Resource.Loading())

        // Filters of table and kanban views get their double id values fixed before sending
        val fixedConfig =
            when (boardViewConfiguration) {
                is TableConfiguration -> {
                    // copy keeps every other field; null filters stay null, so no fixing runs.
                    boardViewConfiguration.copy(
                        filters = boardViewConfiguration.filters?.let { FiltersUtil.fixDoubleIdValuesInFilters(it) },
                    )
                }

                is KanbanConfiguration -> {
                    boardViewConfiguration.copy(
                        filters = boardViewConfiguration.filters?.let { FiltersUtil.fixDoubleIdValuesInFilters(it) },
                    )
                }

                else -> {
                    boardViewConfiguration
                }
            }

        // doApiBackgroundWork wraps the call in a Resource, so a failure arrives as a non-Success
        // value rather than as a thrown error.
        val boardViewRes =
            repository.doApiBackgroundWork {
                repository.apiInterface.setBoardViewConfiguration(
                    spaceId,
                    boardId,
                    viewId,
                    fixedConfig,
                )
            }

        // A failure, or a success without data, leaves the local copy of the view untouched.
        if (boardViewRes is Resource.Success && boardViewRes.data != null) {
            repository.localBoardDataSource.updateBoardView(
                spaceId,
                boardId,
                viewId,
                boardViewRes.data,
            )
        }

        // The Resource is emitted whether the call succeeded or failed.
        collector.emit(boardViewRes)
    }
}
