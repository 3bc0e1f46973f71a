/*
 * Renders each TagAttributeConfigurationFragmentState onto the fragment's views while the owner is
 * at least STARTED. While loading, the progress bar shows and the discard item and action button
 * stay disabled; they are enabled only for an edited state. An error goes to the fragment and is
 * then reset in the view model. A saved state posts a fragment result and navigates up.
 */
package com.valvivik.android.ui.tag_attribute.configuration

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import kotlinx.coroutines.flow.Flow

suspend fun collectStateWhenStartedAndRender(
    owner: LifecycleOwner,
    flow: Flow<TagAttributeConfigurationFragmentState>,
    fragment: TagAttributeConfigurationFragment
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect { state ->
            fragment.binding.progressBar.root.isVisible = state.isLoading

            fragment.binding.toolbar.menu.apply {
                findItem(R.id.menuOptionDiscard)?.isEnabled = state.edited && !state.isLoading
                findItem(R.id.menuOptionNewLabel)?.isEnabled = true
            }

            fragment.binding.action.isEnabled = state.edited && !state.isLoading

            // Error takes precedence, so a state carrying both an error and savedChanges only
            // handles the error and does not navigate.
            when {
                state.errorType != null -> {
                    fragment.handleError(state.errorType)
                    fragment.viewModel.resetErrorState()
                }

                state.savedChanges -> {
                    fragment.setFragmentResult(
                        "CONFIGURE_FIELD_REQUEST_KEY",
                        bundleOf("FIELD_CONFIGURED" to true)
                    )
                    fragment.findNavController().navigateUp()
                }
            }
        }
    }
}
