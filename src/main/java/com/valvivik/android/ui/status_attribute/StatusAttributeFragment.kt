/*
 * Shows a board item's status options as a list and saves the option the user taps, then returns
 * to the previous screen once the view model reports the save as done. The toolbar shows the
 * attribute name and, when canManage is set, an edit item that opens the configuration screen with
 * the space, board and attribute identifiers. Two collectors started in onViewCreated feed list
 * items to StatusAdapter and react to loading, error and saved state from
 * StatusAttributeViewModel.
 */
package com.valvivik.android.ui.status_attribute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentStatusAttributeBinding
import com.valvivik.android.ui.adapter.StatusAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StatusAttributeFragment :
    Hilt_StatusAttributeFragment<FragmentStatusAttributeBinding>() {
    private val viewModel by viewModels<StatusAttributeViewModel>()
    private val args by navArgs<StatusAttributeFragmentArgs>()

    private val adapter by lazy {
        // Tapping a row passes that row's status key straight to saveChanges.
        StatusAdapter { statusKey ->
            saveChanges(statusKey)
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentStatusAttributeBinding {
        return FragmentStatusAttributeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the title is trimmed; the untrimmed name is still passed on to the configuration
        // screen.
        binding.toolbar.title = args.itemAttributeName.trim()
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menuOptionEdit) {
                val destination = StatusAttributeFragmentDirections
                    .actionStatusAttributeFragmentToStatusAttributeConfigurationFragment(
                        viewModel.spaceId,
                        args.boardId,
                        args.itemAttributeId,
                        args.itemAttributeName,
                        args.itemAttributeKey
                    )
                navigate(destination)
            }
            // Returns true for every menu item, so all clicks are reported as handled, not just
            // the edit item.
            true
        }
        binding.toolbar.menu.findItem(R.id.menuOptionEdit)
            ?.isVisible = args.canManage

        binding.statusRv.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // the adapter gets no lists while the screen is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.statusItemsFlow.collect {
                    adapter.submitList(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { uiState ->
                    binding.progressBar.root.isVisible = uiState.isLoading
                    // The error is checked before savedChanges, so a state carrying both shows the
                    // error and does not navigate up.
                    if (uiState.errorType != null) {
                        handleError(uiState.errorType)
                        viewModel.resetErrorState()
                    } else if (uiState.savedChanges) {
                        findNavController().navigateUp()
                    }
                }
            }
        }

        // Consumes the configuration result without handling it
        setFragmentResultListener("CONFIGURE_FIELD_REQUEST_KEY") { _, _ ->
        }
    }

    fun saveChanges(newValue: String) {
        // Uses the activity's scope rather than the view's, so the save keeps running if this
        // fragment's view is destroyed first.
        requireActivity().lifecycleScope.launch {
            viewModel.saveChanges(newValue)
        }
    }
}
