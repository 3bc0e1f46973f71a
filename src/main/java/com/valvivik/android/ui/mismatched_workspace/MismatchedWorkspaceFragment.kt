/*
 * Shows a screen for an incoming deep link whose workspace differs from the current one, and lets
 * the user either leave or switch. On view creation it reads the stored deeplink intent from the
 * shared main view model, derives an organisation id or a host slug, and asks this screen's view
 * model to check access. The view model's state flow drives a loading spinner and one of two text
 * layouts, while its event flow triggers snackbars or the post-switch refresh and navigation.
 * Every exit path clears the stored deeplink intent or replaces the app state through logout or
 * switching.
 */
package com.valvivik.android.ui.mismatched_workspace

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.bold
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentMismatchedWorkspaceBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.mismatched_workspace.MismatchedWorkspaceViewModel.TypeOfScreen
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.modifyAndHandleDeepLink
import com.valvivik.android.utils.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MismatchedWorkspaceFragment :
    Hilt_MismatchedWorkspaceFragment<FragmentMismatchedWorkspaceBinding>() {

    private val viewModel: MismatchedWorkspaceViewModel by viewModels()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMismatchedWorkspaceBinding {
        return FragmentMismatchedWorkspaceBinding.inflate(inflater, container, false)
    }

    /**
     * Built disabled and enabled in onCreate. Like the toolbar and stay buttons, it clears the
     * stored deeplink intent before popping this screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            mainViewModel.clearDeeplinkIntent()
            findNavController().popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as owner ties the callback to the fragment's lifecycle: it is only
        // active while the fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Verify users access to deeplink workspace
        mainViewModel.deeplinkIntent
            ?.let {
                // An intent with no data URI skips the access check entirely, so the view model
                // keeps whatever state it started with.
                if (it.data == null) {
                    return@let
                }
                // Typed Any? because it ends up holding either a Long id from the notification
                // extra or a String slug from the URI host.
                var orgId: Any? = null
                if (it.hasExtra("notificationDeeplinkOrgId")) {
                // The -1 default only applies if the extra exists but is not stored as a long,
                // since hasExtra was already checked.
                orgId = it.getLongExtra("notificationDeeplinkOrgId", -1L)
                } else {
                    val host = it.data?.host
                    // For a host "abc.def.ghi" the slug is "abc". A host with no dot yields the
                    // whole host, and a URI with no host leaves orgId null.
                    val slug = host?.substringBefore(".")
                    orgId = slug
                }

                viewModel.canUserAccessDeeplinkWorkspace(orgId)
            }

        val stateFlow = viewModel.stateFlow
        // Collection runs only while the view is at least STARTED and restarts on each return, so
        // binding is always backed by a live view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    if (state.isLoading) {
                        // While loading, only the spinner is shown; content visibility is left as
                        // it was.
                        binding.progressBar.root.isVisible = true
                    } else {
                        // Screen types other than the two handled change no text or content
                        // visibility, but still hide the spinner below.
                        when (state.screen) {
                            TypeOfScreen.MISMATCH_WORKSPACE -> {
                                // Change texts to show mismatched workspaces
                                binding.mismatchDesc.text = requireContext().getString(
                                    R.string.mismatched_workspace_desc
                                )
                                binding.changeAccount.text = requireContext().getString(
                                    R.string.mismatched_workspace_log_out
                                )
                                binding.stayOnCurrentAccount.text = requireContext().getString(
                                    R.string.mismatched_workspace_stay_on_current_account
                                )

                                binding.content.isVisible = true
                            }

                            TypeOfScreen.SWITCH_WORKSPACE -> {
                                //Change texts to show switch workspace
                                binding.mismatchDesc.text =  SpannableStringBuilder().apply {
                                        append(requireContext().getString(R.string.switch_workspace_desc_1))
                                        bold {
                                            append(state.workspaceSlug)
                                        }
                                        append(requireContext().getString(R.string.switch_workspace_desc_2))
                                        bold {
                                            append(state.deeplinkSlug)
                                        }
                                        append(requireContext().getString(R.string.switch_workspace_desc_3))
                                    }

                                binding.changeAccount.text = requireContext().getString(R.string.switch_workspace_switch)
                                binding.stayOnCurrentAccount.text = requireContext().getString(R.string.switch_workspace_stay_on_current_workspace)

                                binding.content.isVisible = true
                            }

                            else -> {}
                        }
                        binding.progressBar.root.isVisible = false
                    }
                }
            }
        }

        val eventFlow = viewModel.eventFlow

        // Events are collected in a separate coroutine so that snackbars and navigation do not
        // wait on state rendering.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventFlow.collect { value ->
                    if (value is MismatchedWorkspaceViewModel.UIEvent.ShowSnackbar) {
                        makeSnackbar(
                            binding.root,
                            value.message.asString(requireContext())
                        )
                            .show()
                    } else if (value is MismatchedWorkspaceViewModel.UIEvent.UserSwitchedWorkspace) {
                        // Both reloads are forced so the main view model's data reflects the newly
                        // selected workspace.
                        mainViewModel.initTeamsAndUsers(forceRefresh = true)
                        mainViewModel.getFeatureAccess(forceRefresh = true)
                        // Hides the content and shows the spinner during navigation, so the old
                        // texts are not visible.
                        binding.progressBar.root.isVisible = true
                        binding.content.isVisible = false
                        // The back stack is reset to home first, then the deep link is handled
                        // again using the new workspace slug.
                        findNavController().goToHomeFragmentAndClearBackStack()
                        findNavController().modifyAndHandleDeepLink(
                            mainViewModel, value.wsSlug
                        )
                    }

                }
            }
        }

        NavSetupUtil.setupNav(
            requireActivity() as AppCompatActivity, binding.toolbar, findNavController()
        )

        // The toolbar's navigation icon behaves the same as the system back button.
        binding.toolbar.setNavigationOnClickListener {
            mainViewModel.clearDeeplinkIntent()
            findNavController().popBackStack()
        }

        binding.stayOnCurrentAccount.setSafeOnClickListener {
            mainViewModel.clearDeeplinkIntent()
            findNavController().popBackStack()
        }

        binding.changeAccount.setSafeOnClickListener {
            // Cached data is cleared before either branch runs.
            viewModel.clearCachedData()

            // Reads the state at click time. Any screen value other than SWITCH_WORKSPACE,
            // including a null or unset screen, takes the logout path.
            if(viewModel.stateFlow.value.screen == TypeOfScreen.SWITCH_WORKSPACE){
                viewModel.switchWorkspace()
            }else{
                // The socket is disconnected before logout, and then navigation returns home with
                // the back stack cleared.
                viewModel.disconnectWebSocket()
                mainViewModel.logout()
                findNavController().goToHomeFragmentAndClearBackStack()
            }
        }
    }
}
