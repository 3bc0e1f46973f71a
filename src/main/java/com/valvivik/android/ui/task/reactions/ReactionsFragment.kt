/*
 * Shows the reactions list with a loading indicator, driven by state from ReactionsViewModel. Once
 * the view exists, it binds a ReactionsInfoAdapter to the reactions list. It then collects the
 * view model's state flow. On each emission, isLoading toggles the progress bar and the reactions
 * list goes to the adapter.
 */
package com.valvivik.android.ui.task.reactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.databinding.FragmentReactionsBinding
import com.valvivik.android.ui.adapter.ReactionsInfoAdapter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ReactionsFragment: Hilt_ReactionsFragment<FragmentReactionsBinding>() {
    private val viewModel by viewModels<ReactionsViewModel>()
    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReactionsBinding {
        return FragmentReactionsBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        val adapter = ReactionsInfoAdapter()
        binding.reactions.adapter = adapter

        val stateFlow = viewModel.stateFlow
        val lifecycleOwner = viewLifecycleOwner
        // The scope belongs to the view lifecycle, not the fragment. repeatOnLifecycle cancels
        // collection when the view drops below STARTED and restarts it when the view returns. This
        // way the binding is only touched while the view is started.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    binding.progressBar.root.isVisible = state.isLoading
                    adapter.submitList(state.reactions)
                }
            }
        }
    }
}
