/*
 * Turns the two possible-filter results, one with subitems and one without, into FiltersViewModel
 * state. An error from either hides the progress indicator and sets the base errorType. Loading
 * from either shows the indicator. Only when both succeed are the filter maps and group info
 * stored and setPossibleFilters called.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.filters.FilterGroupInfo
import com.valvivik.android.data.model.filters.FilterItem

internal class AllFiltersCollector(private val viewModel: FiltersViewModel) {
    suspend operator fun invoke(
        possibleFiltersDeferred: Resource<Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>>>,
        possibleFiltersWithoutSubitemsDeferred: Resource<Pair<Map<String, List<FilterItem>>, Map<String, FilterGroupInfo>>>
    ) {
        // Branches are tried in order, so an error outranks loading. If both results failed, the
        // errorType of the without-subitems result is the one reported.
        when {
            possibleFiltersWithoutSubitemsDeferred is Resource.Error -> {
                viewModel.setFiltersFragmentState {
                    it.copy(
                        isProgressVisible = false
                    )
                }
                viewModel.setBaseState {
                    it.copy(
                        errorType = possibleFiltersWithoutSubitemsDeferred.errorType
                    )
                }
            }

            possibleFiltersDeferred is Resource.Error -> {
                viewModel.setFiltersFragmentState {
                    it.copy(
                        isProgressVisible = false
                    )
                }
                viewModel.setBaseState {
                    it.copy(
                        errorType = possibleFiltersDeferred.errorType
                    )
                }
            }

            // Reached only when neither result is an Error. One Loading result is enough to show
            // progress, so Success plus Loading still shows the indicator.
            possibleFiltersDeferred is Resource.Loading ||
                possibleFiltersWithoutSubitemsDeferred is Resource.Loading -> {
                viewModel.setFiltersFragmentState {
                    it.copy(
                        isProgressVisible = true
                    )
                }
            }

            // Both must succeed. If either result has null data or a null first, the matching
            // viewModel map keeps its previous value.
            possibleFiltersDeferred is Resource.Success &&
                possibleFiltersWithoutSubitemsDeferred is Resource.Success -> {
                viewModel.setFiltersFragmentState {
                    it.copy(
                        isProgressVisible = false
                    )
                }
                // Assign data only if it is not null
                possibleFiltersDeferred.data?.let { data ->
                    data.first?.let { filters ->
                        viewModel.possibleFiltersWithSubitems = filters
                    }
                }

                possibleFiltersWithoutSubitemsDeferred.data?.let { data ->
                    data.first?.let { filters ->
                        viewModel.possibleFiltersWithoutSubitems = filters
                    }
                }
                // Group info is read only from the with-subitems result. When its data is null,
                // infoMap is reset to an empty map rather than kept.
                viewModel.infoMap = possibleFiltersDeferred.data?.second ?: mapOf()
                // Called last, so it runs after both filter maps and infoMap have been assigned
                // above.
                viewModel.setPossibleFilters()
            }
        }
    }
}
