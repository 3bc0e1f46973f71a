/*
 * Loads the board once at creation, takes the table configuration of the chosen view, and pairs
 * each column with the name of the attribute whose key matches. The result is published through
 * one state flow. columnChanged edits that list in memory and enables saving only when editing is
 * allowed and the list differs from what was loaded. saveVisibility sends the whole list and maps
 * the repository's loading, error and success results onto the same state. Errors stay in the
 * state until resetErrorState clears them.
 */
package com.valvivik.android.ui.dialogs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.Column
import com.valvivik.android.data.model.board.board_view.ColumnsConfigurationUpdateRequest
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.adapter.ColumnWithName
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Shows and hides the columns of a table view. The columns come from the view's table
 * configuration, named after the board's attributes; saving sends the whole column list back.
 */
@HiltViewModel
class ColumnVisibilityViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * A var because initColumns may replace it with the board's own space. The three ids are read
     * as Number so an Int or a Long argument both work, and a missing one makes construction
     * throw.
     */
    private var spaceId: Long = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId: Long = savedStateHandle.get<Number>("boardId")!!.toLong()
    private val boardViewId: Long = savedStateHandle.get<Number>("boardViewId")!!.toLong()
    /**
     * When the argument is absent, editing is allowed.
     */
    private val canEdit: Boolean = savedStateHandle.get<Boolean>("canEdit") ?: true

    /**
     * Holds the columns as loaded and is never edited afterwards, so saveEnabled has a fixed
     * baseline to compare against.
     */
    private var initialColumns: List<Column> = emptyList()
    private var columns: List<ColumnWithName> = emptyList()

    private val _columnVisibilityStateFlow =
        MutableStateFlow(ColumnVisibilityDialogFragmentState(loading = true, canEdit = canEdit))
    val columnVisibilityStateFlow: StateFlow<ColumnVisibilityDialogFragmentState> =
        _columnVisibilityStateFlow.asStateFlow()

    init {
        viewModelScope.launch {
            val board = boardRepository.getBoard(spaceId, boardId)
            // A success without data leaves the state loading, and Loading results are ignored
            // here.
            when (board) {
                is Resource.Success -> board.data?.let(::initColumns)
                is Resource.Error -> _columnVisibilityStateFlow.update {
                    it.copy(loading = false, errorType = board.errorType)
                }
                else -> {}
            }
        }
    }

    private fun initColumns(board: BoardExtendedResponse) {
        // The board's own space wins over the navigation argument, as on the other board screens.
        if (board.spaceId != spaceId) {
            spaceId = board.spaceId
            // Written back to the handle so a view model restored from saved state starts with the
            // corrected space.
            savedStateHandle["spaceId"] = spaceId
        }
        // If no view has this id or its config is not a table configuration, the list is empty and
        // the dialog shows no columns.
        val config = board.boardViews.firstOrNull { it.id == boardViewId }?.config as? TableConfiguration
        initialColumns = config?.columns.orEmpty()
        // A column whose key names no attribute gets no name, and the adapter leaves it out.
        columns = initialColumns.map { column ->
            ColumnWithName(column, board.itemAttributes.firstOrNull { it.key == column.key }?.name)
        }
        // A fresh load equals initialColumns, so saving starts disabled.
        _columnVisibilityStateFlow.update { it.copy(loading = false, columns = columns, saveEnabled = false) }
    }

    /**
     * The header row ("all_items") shows or hides every named column; any other row only itself.
     */
    fun columnChanged(item: Column, isChecked: Boolean) {
        columns = columns.map {
            // Example: unchecking the header row with columns A and B named and C unnamed hides A
            // and B and leaves C as it was. A non-header row changes only the column with the same
            // key, named or not.
            if ((item.key == ALL_ITEMS_KEY && it.name != null) || it.column.key == item.key) {
                it.copy(column = it.column.copy(hidden = !isChecked))
            } else {
                it
            }
        }
        _columnVisibilityStateFlow.update {
            // Compares whole lists by value, so checking a box and unchecking it again gets back
            // to the loaded list and disables saving.
            it.copy(columns = columns, saveEnabled = canEdit && columns.map { c -> c.column } != initialColumns)
        }
    }

    fun saveVisibility() {
        viewModelScope.launch {
            // Every call starts a new request. launchIn(this) collects the result flow inside the
            // launched coroutine, which is cancelled with viewModelScope.
            boardRepository.updateBoardViewColumnsConfiguration(
                spaceId,
                boardId,
                boardViewId,
                ColumnsConfigurationUpdateRequest(columns.map { it.column })
            ).onEach { resource ->
                when (resource) {
                    is Resource.Error -> _columnVisibilityStateFlow.update {
                        // On error the edited list is kept, so the user can change it and save
                        // again. done is set only on success.
                        it.copy(
                            loading = false,
                            // The server refuses a view left without any visible column.
                            errorType = if (resource.errorType is ErrorType.ErrorInvalidArgument) {
                                ErrorType.ErrorInvalidArgument(
                                    UIText.StringResource(R.string.dialog_column_visibility_error_no_columns)
                                )
                            } else {
                                resource.errorType
                            }
                        )
                    }
                    is Resource.Loading -> _columnVisibilityStateFlow.update { it.copy(loading = true) }
                    is Resource.Success -> _columnVisibilityStateFlow.update { it.copy(loading = false, done = true) }
                }
            }.launchIn(this)
        }
    }

    fun resetErrorState() {
        // Clears only the error; columns, loading and saveEnabled stay as they are.
        _columnVisibilityStateFlow.update { it.copy(errorType = null) }
    }

    private companion object {
        /**
         * The key the header row's Column carries. The header row is recognised by this key, not
         * by its position.
         */
        const val ALL_ITEMS_KEY = "all_items"
    }
}
