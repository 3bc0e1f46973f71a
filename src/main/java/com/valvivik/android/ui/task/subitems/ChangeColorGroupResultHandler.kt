/*
 * Reacts to the result of changing a group's color. Only an Error changes screen state, by storing
 * its error type, while Loading and Success leave the state as it is.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemGroup
import kotlinx.coroutines.flow.update

class ChangeColorGroupResultHandler(val viewModel: SubitemsViewModel) {
    operator fun invoke(resource: Resource<ItemGroup>) {
        when (resource) {
            is Resource.Error -> {
                viewModel._stateFlow.update {
                    it.copy(
                        errorType = resource.errorType,
                    )
                }
            }

            is Resource.Loading -> {}

            is Resource.Success -> {}
        }
    }

}
