/*
 * Renders each emitted configuration state onto the fragment's views while its lifecycle is at
 * least started, and reacts to one-off outcomes. An error is handled and then reset in the view
 * model; otherwise saved changes publish a fragment result and leave the screen.
 */
package com.valvivik.android.ui.status_attribute.configuration

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import kotlinx.coroutines.flow.Flow

/**
 * Extension function to collect the state of [StatusAttributeConfigurationFragmentState] in a lifecycle-aware way.
 *
 * @param lifecycleOwner The lifecycle owner to observe.
 */
internal suspend fun StatusAttributeConfigurationFragment.collectState(
    lifecycleOwner: LifecycleOwner,
    stateFlow: Flow<StatusAttributeConfigurationFragmentState>,
) {
    // Collection is cancelled when the lifecycle drops below STARTED and restarts on return, so
    // views are not updated while stopped.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        stateFlow.collect { state ->
            binding.progressBar.root.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            // Discard and the action button need edits and no loading: edited=true with
            // isLoading=true disables both.
            binding.toolbar.menu.findItem(R.id.menuOptionDiscard)?.isEnabled = state.edited && !state.isLoading
            binding.toolbar.menu.findItem(R.id.menuOptionNewLabel)?.isEnabled = !state.isMaxNumberReached
            binding.action.isEnabled = state.edited && !state.isLoading
            // The error is checked first, so a state that also has savedChanges shows the error
            // and does not navigate.
            if (state.errorType != null) {
                handleError(state.errorType)
                viewModel.resetErrorState()
            } else if (state.savedChanges) {
                val result = Bundle().apply { putBoolean("FIELD_CONFIGURED", true) }
                // The result reaches listeners registered for this request key, and navigating up
                // then closes the screen.
                setFragmentResult("CONFIGURE_FIELD_REQUEST_KEY", result)
                findNavController().navigateUp()
            }
        }
    }
}
