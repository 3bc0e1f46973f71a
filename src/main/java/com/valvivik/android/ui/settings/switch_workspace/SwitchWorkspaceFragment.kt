/*
 * Shows the user's workspaces and switches to the one they pick, through SwitchWorkspaceViewModel.
 * The adapter's click callback sends a workspace slug to the view model. While the view is at
 * least STARTED, the fragment collects two flows. The state flow shows the progress bar, an error
 * screen or the workspace list. The event flow shows snackbars or, after a switch, calls refresh
 * methods on mainViewModel and navigates home. showErrorScreen fills the error views before it
 * makes the error holder visible.
 */
package com.valvivik.android.ui.settings.switch_workspace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentSwitchWorkspaceBinding
import com.valvivik.android.ui.adapter.SwitchWorkspaceAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack
import com.valvivik.android.utils.makeSnackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SwitchWorkspaceFragment : Hilt_SwitchWorkspaceFragment<FragmentSwitchWorkspaceBinding>() {

    private val viewModel: SwitchWorkspaceViewModel by viewModels()

    /**
     * The lazy adapter is built once per fragment instance, so it is reused if the view is
     * recreated. Each row click forwards its slug to viewModel.workspaceSelected.
     */
    private val adapter: SwitchWorkspaceAdapter by lazy {
        SwitchWorkspaceAdapter { workspaceSlug -> viewModel.workspaceSelected(workspaceSlug) }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSwitchWorkspaceBinding {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        return FragmentSwitchWorkspaceBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup navbar
        NavSetupUtil.setupNav(
            requireActivity() as AppCompatActivity,
            binding.toolbar,
            findNavController()
        )

        // setup recyclerView
        binding.rvListOfWorkspaces.adapter = adapter

        // handle UI state
        val stateFlow = viewModel.stateFlow
        // This collector uses viewLifecycleOwner, so it ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED. It restarts each time the
            // view returns to STARTED, so the current state is applied again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    when {
                        // Branch order sets precedence: isLoading wins even when errorType is set.
                        // The list is only submitted when there is neither loading nor an error.
                        // The loading branch changes nothing but the progress bar.
                        state.isLoading -> binding.progressBar.root.visibility = View.VISIBLE
                        state.errorType != null -> {
                            binding.progressBar.root.visibility = View.GONE
                            // The same string resource fills both the toolbar title and the error
                            // title.
                            showErrorScreen(
                                UIText.StringResource(R.string.error_something_went_wrong),
                                UIText.StringResource(R.string.error_something_went_wrong),
                                UIText.StringResource(R.string.error_go_back_and_try_again_text),
                                R.drawable.common_error
                            )
                        }
                        else -> {
                            binding.progressBar.root.visibility = View.GONE
                            // A null list leaves whatever the adapter already shows.
                            state.listOfWorkspaces?.let { adapter.submitList(it) }
                        }
                    }
                }
            }
        }

        // handle UI events
        val eventFlow = viewModel.eventFlow
        // The owner is read once, so the launch scope and repeatOnLifecycle are tied to the same
        // view lifecycle.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventFlow.collect { event ->
                    when (event) {
                        is SwitchWorkspaceViewModel.UIEvent.ShowSnackbar ->
                            makeSnackbar(binding.root, event.message.asString(requireContext()))
                                .show()

                        // The mainViewModel refreshes are started before navigation. Showing the
                        // progress bar and hiding the content keeps the old list from being tapped
                        // while the app moves to the home screen.
                        SwitchWorkspaceViewModel.UIEvent.UserSwitchedWorkspace -> {
                            mainViewModel.initTeamsAndUsers(forceRefresh = true)
                            mainViewModel.getFeatureAccess(forceRefresh = true)
                            mainViewModel.clearHomeCashedData()
                            binding.progressBar.root.visibility = View.VISIBLE
                            binding.content.visibility = View.GONE
                            makeSnackbar(
                                binding.root,
                                getString(R.string.workspace_switched_successfully)
                            )
                                .show()
                            findNavController().goToHomeFragmentAndClearBackStack()
                        }
                    }
                }
            }
        }
    }

    private fun showErrorScreen(
        title: UIText,
        errorTitle: UIText,
        errorMessage: UIText,
        image: Int? = R.drawable.common_error
    ) {
        binding.toolbar.title = title.asString(requireContext())
        binding.errorTitle.text = errorTitle.asString(requireContext())
        binding.errorMessage.text = errorMessage.asString(requireContext())
        // The default is common_error, so the image is hidden only when a caller passes null
        // explicitly.
        if (image != null) {
            binding.errorImage.setImageResource(image)
            binding.errorImage.visibility = View.VISIBLE
        } else {
            binding.errorImage.visibility = View.GONE
        }
        binding.errorAction.text = getString(R.string.action_go_back)
        // The action button sends the user back up the navigation graph.
        binding.errorAction.setOnClickListener { findNavController().navigateUp() }
        // The holder is made visible last, after its texts and image are set. Other views are not
        // hidden here.
        binding.errorHolder.visibility = View.VISIBLE
    }
}
