/*
 * Reads the screen arguments, seeds the repository's filters, then keeps the screen state in a
 * StateFlow. It merges the archive and trash filter flows into loading, error and filter-active
 * flags. The setters change only the matching UI field. All writes go through
 * MutableStateFlow.update, so the copy is done atomically against the current state.
 */
package com.valvivik.android.ui.archive_trash

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.repository.ArchiveTrashRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArchiveTrashViewModel @Inject constructor(
    private val archiveTrashRepository: ArchiveTrashRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * The !! throws if a key is missing, so the SavedStateHandle must contain all three keys.
     * ArchiveTrashFragmentArgs.toSavedStateHandle writes every one of them.
     */
    var spaceId = savedStateHandle.get<Long>("spaceId")!!
    val boardId = savedStateHandle.get<Long>("boardId")!!
    val boardName = savedStateHandle.get<String>("boardName")!!

    private val _stateFlow = MutableStateFlow(ArchiveTrashFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    init {
        // A boardId of 0 is the argument default and means no board was given. For any other id,
        // the archive filters start with that board preselected, using boardName as its label.
        if (boardId != 0L) {
            archiveTrashRepository.initFilters(
                listOf(
                    Filter(
                        column = "archive-boards-filter",
                        value = boardId,
                        displayText = boardName,
                    )
                )
            )
        } else {
            archiveTrashRepository.initFilters(listOf())
        }
        // This runs after initFilters, so the first values collected already reflect the seeded
        // filters.
        getArchiveTrashFilters()
    }

    private fun getArchiveTrashFilters() {
        viewModelScope.launch {
            // combine emits the latest pair whenever either flow emits. launchIn(this) collects
            // inside viewModelScope, so collection stops when the ViewModel is cleared.
            combine(
                archiveTrashRepository.getArchiveFiltersFlow(),
                archiveTrashRepository.getTrashFiltersFlow(),
            ) { archiveRes, trashRes ->
                when {
                    // Priority is an archive error, then a trash error, then loading. An error
                    // clears loading but keeps the previous filter flags.
                    archiveRes is Resource.Error -> _stateFlow.update {
                        it.copy(loading = false, errorType = archiveRes.errorType)
                    }
                    trashRes is Resource.Error -> _stateFlow.update {
                        it.copy(loading = false, errorType = trashRes.errorType)
                    }
                    archiveRes is Resource.Loading || trashRes is Resource.Loading -> {
                        _stateFlow.update { it.copy(loading = true) }
                    }
                }

                // Flags are set only when both results succeed. For example, 2 archive filters and
                // null trash data give archiveFilterActive true and trashFiltersActive false.
                if (archiveRes is Resource.Success && trashRes is Resource.Success) {
                    _stateFlow.update {
                        val archiveFiltersCount = archiveRes.data?.size ?: 0
                        val trashFiltersCount = trashRes.data?.size ?: 0

                        it.copy(
                            loading = false,
                            archiveFilterActive = archiveFiltersCount > 0,
                            trashFiltersActive = trashFiltersCount > 0
                        )
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * Changes only showBottomSheet and leaves every other field as it was.
     */
    fun setShowBottomSheet(
        isShown: Boolean,
    ) {
        _stateFlow.update {
            it.copy(
                showBottomSheet = isShown
            )
        }
    }

    /**
     * Records which tab is shown. No filters are reloaded here.
     */
    fun setScreen(
        screen: ArchiveTrashFragment.Screen,
    ) {
        _stateFlow.update {
            it.copy(
                screen = screen
            )
        }
    }

    /**
     * Changes only filtersEnabled, which is separate from the filter-active flags set by the
     * combined flows.
     */
    fun setFiltersEnabled(
        status: Boolean,
    ) {
        _stateFlow.update {
            it.copy(
                filtersEnabled = status
            )
        }
    }

}
