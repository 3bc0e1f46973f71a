/*
 * Handles each Resource from changing a group's colour: only an Error affects the view model, by
 * writing its errorType into _stateFlow, while Loading and Success leave the state untouched.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemGroup
import kotlinx.coroutines.flow.update

internal class SubitemsPreviewViewModelChangeColorGroupResult(private val viewModel: SubitemsPreviewViewModel) {
    /**
     * The ItemGroup carried by a Success is not read here.
     */
    suspend operator fun invoke(resource: Resource<ItemGroup>) {
        when (resource) {
            is Resource.Error -> {
                // Set Error
                viewModel._stateFlow.update { currentState ->
                    currentState.copy(
                        errorType = resource.errorType,
                    )
                }
            }
            is Resource.Loading -> {
                // no-op
            }
            is Resource.Success -> {
                // no-op
            }
        }
    }
}
