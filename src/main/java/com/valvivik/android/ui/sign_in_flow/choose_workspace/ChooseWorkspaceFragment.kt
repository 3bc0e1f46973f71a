/*
 * Shows the workspaces, pending invitations and organizations open to a signed-in user, and ends
 * sign-in by trading the navigation-supplied exchange token for a chosen workspace. Two collectors
 * run while the view is started. The state collector shows progress, then either exchanges the
 * token straight away (a matching deeplink, or a lone active workspace) or fills the list, and it
 * also shows the decline dialog and errors. The event collector turns one-shot view model events
 * into snackbars and navigation. onResume repeats the deeplink check so a link that arrives while
 * the list is already loaded still takes effect.
 */
package com.valvivik.android.ui.sign_in_flow.choose_workspace

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentChooseWorkspaceBinding
import com.valvivik.android.ui.adapter.ChooseWorkspaceAdapter
import com.valvivik.android.ui.adapter.ChooseWorkspaceVM
import com.valvivik.android.ui.auth.AuthFragmentArgs
import com.valvivik.android.ui.sign_in_flow.login_sign_up.SignupFlowType
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChooseWorkspaceFragment :
    Hilt_ChooseWorkspaceFragment<FragmentChooseWorkspaceBinding>(),
    ChooseWorkspaceAdapter.ChooseWorkspacesClickListener {

    /**
     * Scoped to this fragment by viewModels(), so its state outlives view recreation; the null
     * check below relies on that to avoid a second fetch.
     */
    private val viewModel: ChooseWorkspaceViewModel by viewModels()
    private val args: ChooseWorkspaceFragmentArgs by navArgs()
    /**
     * Lazy, so one adapter serves every view this fragment creates; the fragment itself receives
     * the item clicks through the listener interface.
     */
    private val adapter: ChooseWorkspaceAdapter by lazy {
        ChooseWorkspaceAdapter(this)
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChooseWorkspaceBinding {
        return FragmentChooseWorkspaceBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached before any state is collected, so the first submitList lands on
        // a RecyclerView that already has it.
        binding.workspacesAndCakeOrganizations.adapter = adapter

        // Fetches only while the list is still null: after a rotation or a return from a later
        // screen the kept list is reused, and an empty list also counts as fetched.
        if (viewModel.stateFlow.value.workspacesAndCakeOrganizationsList == null) {
            viewModel.getUserWorkspacesAndCakeOrganizations(args.exchangeToken)
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts on every STARTED, and a StateFlow replays its current value, so
            // the deeplink and auto-select logic below runs again on each restart with the same
            // state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    if (state.isLoading) {
                        binding.progressBar.root.isVisible = true
                    } else {
                        // Every non-loading state hides the spinner first; the branches below then
                        // decide whether to exchange the token or show the list.
                        binding.progressBar.root.isGone = true

                        // Nothing is shown while the list is null or empty, so an empty result
                        // leaves the screen with only the toolbar.
                        state.workspacesAndCakeOrganizationsList?.let { workspacesAndCake ->
                            if (workspacesAndCake.isNotEmpty()) {
                                // Active workspace targeted by a pending deeplink, by organization id or by host slug
                                val deeplinkWorkspaceId = if (mainViewModel.deeplinkIntent?.action == Intent.ACTION_VIEW) {
                                    // A notification deeplink carries the organization id as an
                                    // extra; any other view intent is matched by the first label
                                    // of its host, so a host of "team.a.b" gives the slug "team".
                                    mainViewModel.deeplinkIntent?.let { deeplinkIntent ->
                                        if (deeplinkIntent.hasExtra("notificationDeeplinkOrgId")) {
                                            val deeplinkOrgId = deeplinkIntent.getLongExtra(
                                                "notificationDeeplinkOrgId",
                                                -1L
                                            )
                                            // Only active-workspace items count, so an invitation
                                            // or organization row with the same id does not match,
                                            // and find keeps just the first hit.
                                            workspacesAndCake.find {
                                                it.id == deeplinkOrgId &&
                                                    it.type == ChooseWorkspaceVM.ChooseWorkspaceType.ACTIVE_WORKSPACE_ITEM
                                            }?.id
                                        } else {
                                            val deeplinkSlug = deeplinkIntent.data?.host?.substringBefore(".")
                                            workspacesAndCake.find {
                                                it.slug == deeplinkSlug &&
                                                    it.type == ChooseWorkspaceVM.ChooseWorkspaceType.ACTIVE_WORKSPACE_ITEM
                                            }?.id
                                        }
                                    }
                                } else {
                                    null
                                }

                                // The intent is not cleared here; every branch below that does not
                                // use the match clears it, so this snackbar appears at most once
                                // per intent from this collector.
                                if (mainViewModel.deeplinkIntent?.action == Intent.ACTION_VIEW && deeplinkWorkspaceId == null) {
                                    makeSnackbar(
                                        binding.root,
                                        getString(R.string.link_inaccessible),
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                }

                                // A deeplink match wins over the auto-select cases and ignores
                                // isLoaded, and the match is passed as an id, unlike the slug the
                                // other calls pass.
                                if ((mainViewModel.deeplinkIntent?.action == Intent.ACTION_VIEW) && deeplinkWorkspaceId != null) {
                                    viewModel.exchangeToken(args.exchangeToken, deeplinkWorkspaceId)
                                } else if (!state.isLoaded && workspacesAndCake.size == 1 && workspacesAndCake[0].type == ChooseWorkspaceVM.ChooseWorkspaceType.ACTIVE_WORKSPACE_ITEM) {
                                    mainViewModel.clearDeeplinkIntent()

                                    viewModel.exchangeToken(args.exchangeToken, null, workspacesAndCake[0].slug)
                                } else if (!state.isLoaded && workspacesAndCake.size == 2 && workspacesAndCake[0].type == ChooseWorkspaceVM.ChooseWorkspaceType.CAKE_ORGANIZATION_ITEM && workspacesAndCake[1].type == ChooseWorkspaceVM.ChooseWorkspaceType.ACTIVE_WORKSPACE_ITEM) {
                                    mainViewModel.clearDeeplinkIntent()

                                    viewModel.exchangeToken(args.exchangeToken, null, workspacesAndCake[1].slug)
                                } else {
                                    // Any other shape shows the list for the user to pick from;
                                    // the deeplink is dropped because nothing matched it.
                                    mainViewModel.clearDeeplinkIntent()

                                    binding.progressBar.root.isGone = true

                                    // flowType arrives as an int, so it is compared with the enum
                                    // ordinal; a sign-up with no active workspaces gets the
                                    // pending-invitations title.
                                    if (!state.hasActiveWorkspaces && args.flowType == SignupFlowType.SIGN_UP.ordinal) {
                                        binding.title.text = getString(R.string.you_have_pending_invitations)
                                    } else {
                                        binding.title.text = getString(R.string.welcome_to_valvivik)
                                    }

                                    binding.email.text = state.email

                                    binding.email.isVisible = true
                                    binding.title.isVisible = true
                                    binding.workspacesAndCakeOrganizations.isVisible = true
                                    // The manage-workspaces control appears only when at least one
                                    // organization row is present.
                                    binding.manageWorkspacesOnCake.isVisible = workspacesAndCake.any { it.type == ChooseWorkspaceVM.ChooseWorkspaceType.CAKE_ORGANIZATION_ITEM }
                                    adapter.submitList(workspacesAndCake)

                                    // Any flowType other than the LOGIN ordinal, sign-up included,
                                    // gets the sign-up toolbar title.
                                    binding.toolbar.title = if (args.flowType == SignupFlowType.LOGIN.ordinal) {
                                        getString(R.string.log_in_title)
                                    } else {
                                        getString(R.string.signup_title)
                                    }
                                }
                            }
                        }

                        // The invitation awaiting a decline lives in state, so the dialog comes
                        // back after a restart until its dismiss listener clears the value.
                        state.invitationToDecline?.let {
                            showDeclineDialog(it)
                        }

                        // The error is reset right after it is handled, so the replay on the next
                        // restart does not show it again.
                        if (state.errorType != null) {
                            handleError(state.errorType!!)
                            viewModel.resetErrorState()
                        }
                    }
                }
            }
        }

        // Events are one-shot results of view model actions, as opposed to the lasting screen
        // state above.
        val eventFlow = viewModel.eventFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventFlow.collect { event ->
                    when (event) {
                        is ChooseWorkspaceViewModel.UIEvent.LoginFailed -> {
                            makeSnackbar(
                                binding.root,
                                event.message.asString(requireContext())
                            ).show()

                            // The spinner is hidden because a failed exchange produces no new list
                            // state that would hide it.
                            binding.progressBar.root.isGone = true
                        }

                        is ChooseWorkspaceViewModel.UIEvent.LoginSuccess -> {
                            // The outcome is published under fixed keys before any navigation, so
                            // whichever screen holds the request key can read the workspace,
                            // refresh token, user id and slug.
                            setFragmentResult(
                                "AUTH_CHOOSE_WORKSPACE_REQUEST_KEY",
                                bundleOf(
                                    "AUTH_CHOOSE_WORKSPACE_RESULT_KEY" to "SUCCESS",
                                    "AUTH_CHOOSE_WORKSPACE_ID_KEY" to event.workspaceId,
                                    "AUTH_CHOOSE_WORKSPACE_REFRESH_TOKEN_KEY" to event.refreshToken,
                                    "AUTH_CHOOSE_WORKSPACE_USER_ID_KEY" to event.sub,
                                    "AUTH_CHOOSE_WORKSPACE_SLUG_KEY" to event.workspaceSlug
                                )
                            )

                            // If the login screen is on the back stack it is shown again
                            // (popBackStack inclusive false) and reads the result; if not, the
                            // call returns false and the app data is refreshed before going home.
                            if (!findNavController().popBackStack(R.id.loginFragment, false)) {
                                mainViewModel.initTeamsAndUsers(true)
                                mainViewModel.getFeatureAccess(true)
                                mainViewModel.clearHomeCashedData()

                                goToHomeFragmentAndClearBackStack(findNavController())
                            }
                        }

                        ChooseWorkspaceViewModel.UIEvent.CreateAccount -> {
                            // The exchange token and flow type are passed on so account creation
                            // continues the same sign-in.
                            val directions = ChooseWorkspaceFragmentDirections.actionChooseWorkspaceFragmentToCreateAccountFragment(
                                args.exchangeToken,
                                args.flowType
                            )
                            navigate(directions)
                        }

                        ChooseWorkspaceViewModel.UIEvent.CreateWorkspace -> {
                            val directions = ChooseWorkspaceFragmentDirections.actionChooseWorkspaceFragmentToCreateWorkspaceFragment(args.exchangeToken)
                            navigate(directions)
                        }

                        is ChooseWorkspaceViewModel.UIEvent.JoinWorkspace -> {
                            // Joining passes the invitation slug and the user details from the
                            // event together with the current exchange token.
                            val directions = ChooseWorkspaceFragmentDirections.actionChooseWorkspaceFragmentToAcceptInviteFragment(
                                event.slug,
                                args.exchangeToken,
                                "",
                                event.cakeUsername,
                                event.isCakeUser
                            )

                            navigate(directions)
                        }

                        is ChooseWorkspaceViewModel.UIEvent.ShowErrorMessage -> {
                            makeSnackbar(
                                binding.root,
                                event.message.asString(requireContext())
                            ).show()
                        }

                        // An expired exchange token cannot be reused, so the user is sent to the
                        // login screen with a generic error message in its arguments.
                        ChooseWorkspaceViewModel.UIEvent.ExchangeTokenExpired -> {
                            val bundle = AuthFragmentArgs(
                                true,
                                false,
                                getString(R.string.error_something_went_wrong)
                            ).toBundle()

                            findNavController().navigate(R.id.action_to_login_fragment, bundle)
                        }

                        ChooseWorkspaceViewModel.UIEvent.CreateAccountInactiveCakeUser -> {
                            val directions = ChooseWorkspaceFragmentDirections.actionChooseWorkspaceFragmentToCreateAccountInactiveCakeUserFragment(
                                args.exchangeToken
                            )
                            navigate(directions)
                        }

                        // Accepting an invitation runs the same refresh sequence as a login
                        // without a login screen on the stack, then goes straight home.
                        ChooseWorkspaceViewModel.UIEvent.InvitationAccepted -> {
                            mainViewModel.initTeamsAndUsers(true)
                            mainViewModel.getFeatureAccess(true)
                            mainViewModel.clearHomeCashedData()

                            goToHomeFragmentAndClearBackStack(findNavController())
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This covers a deeplink that arrives while the list is already loaded. The collector only
        // reacts to new state or a restart, so it would miss one that arrives while merely paused.
        checkIfResumedViaDeeplink()
    }

    /**
     * Unlike the collector, the lookup here matches any item type, clears the intent itself when
     * nothing matches, and runs only once the list is non-empty.
     */
    private fun checkIfResumedViaDeeplink() {
        val workspacesAndCake = viewModel.stateFlow.value.workspacesAndCakeOrganizationsList
        if (workspacesAndCake != null && workspacesAndCake.isNotEmpty()) {
            val deeplinkWorkspaceId = if (mainViewModel.deeplinkIntent?.action == Intent.ACTION_VIEW) {
                mainViewModel.deeplinkIntent?.let { deeplinkIntent ->
                    if (deeplinkIntent.hasExtra("notificationDeeplinkOrgId")) {
                        val deeplinkOrgId = deeplinkIntent.getLongExtra(
                            "notificationDeeplinkOrgId",
                            -1L
                        )
                        // Reads the list from the current state rather than the local copy; both
                        // come from the same value at this point.
                        viewModel.stateFlow.value.workspacesAndCakeOrganizationsList?.find {
                            it.id == deeplinkOrgId
                        }?.id
                    } else {
                        val deeplinkSlug = deeplinkIntent.data?.host?.substringBefore(".")
                        viewModel.stateFlow.value.workspacesAndCakeOrganizationsList?.find {
                            it.slug == deeplinkSlug
                        }?.id
                    }
                }
            } else {
                null
            }

            if (mainViewModel.deeplinkIntent?.action == Intent.ACTION_VIEW && deeplinkWorkspaceId == null) {
                makeSnackbar(
                    binding.root,
                    getString(R.string.link_inaccessible),
                    Snackbar.LENGTH_SHORT
                ).show()

                mainViewModel.clearDeeplinkIntent()
            }

            if ((mainViewModel.deeplinkIntent?.action == Intent.ACTION_VIEW) && deeplinkWorkspaceId != null) {
                // The intent stays set after a match, since the login screen reads it after the
                // exchange; a resume while that exchange runs does not start it again.
                viewModel.exchangeToken(args.exchangeToken, deeplinkWorkspaceId)
            }
        }
    }

    fun showDeclineDialog(vm: ChooseWorkspaceVM) {
        // Closing the dialog with either button, or any other way, fires the dismiss listener,
        // which clears the pending decline in state.
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_App_MaterialDialog)
        builder.setIcon(R.drawable.ic_remove_ownership)
        builder.setTitle(R.string.decline_invitation_title)
        builder.setMessage(R.string.decline_invitation_description)
        // Confirm starts the decline with the exchange token and the same item; the dismiss that
        // follows also clears the pending decline.
        builder.setPositiveButton(R.string.dialog_action_confirm) { dialog, _ ->
            viewModel.declineInvitation(args.exchangeToken, vm)
            dialog.dismiss()
        }
        builder.setOnDismissListener {
            viewModel.setDeclineInvitationDialogDisplayed(null)
        }
        builder.setNegativeButton(R.string.dialog_action_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Picking a row exchanges the token by slug with no id, the same call the auto-select branches
     * make.
     */
    override fun chooseWorkspace(vm: ChooseWorkspaceVM) {
        viewModel.exchangeToken(args.exchangeToken, null, vm.slug)
    }

    override fun acceptInvitation(vm: ChooseWorkspaceVM) {
        // A row without a slug is ignored, since acceptInvitation needs one.
        if (vm.slug != null) {
            viewModel.acceptInvitation(vm.slug, args.exchangeToken)
        }
    }

    override fun declineInvitation(vm: ChooseWorkspaceVM) {
        // Only marks the invitation in state; the state collector then shows the dialog, which
        // keeps it across a view restart.
        viewModel.setDeclineInvitationDialogDisplayed(vm)
    }
}
