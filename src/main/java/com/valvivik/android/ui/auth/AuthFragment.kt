/*
 * Decides where the app goes once authentication has been checked, and reports the outcome back to
 * the screen that opened this one. The previous back-stack entry's saved state is first marked
 * "CANCELED" and is changed to "SUCCESS" only on the path with no pending terms of use. If the
 * arguments ask for login, the check is skipped. Otherwise the view model runs the check, and the
 * fragment reacts to each AuthEvent by opening the terms-of-use screen, returning to the previous
 * screen, or opening login.
 */
package com.valvivik.android.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentAuthBinding
import com.valvivik.android.ui.sign_in_flow.invitation.LinkExpiredFragmentArgs
import com.valvivik.android.ui.tou_acceptance.TOUAcceptanceFragment
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AuthFragment : Hilt_AuthFragment<FragmentAuthBinding>() {

    /**
     * Scoped to this fragment, so the check state lives only as long as the fragment does.
     */
    private val viewModel: AuthViewModel by viewModels()
    private val args: AuthFragmentArgs by navArgs()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentAuthBinding = FragmentAuthBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The previous screen sees a canceled check unless authentication succeeds below
        val previousEntry = findNavController().previousBackStackEntry
        // This is null when this screen has no previous entry, and then no result is written at
        // all.
        val previousSavedStateHandle = previousEntry?.savedStateHandle
        previousSavedStateHandle?.set("AUTH_CHECK_RESULT_KEY", "CANCELED")

        // The check is skipped entirely, and args.errorMessage is passed through to the login
        // screen.
        if (args.goToLogin) {
            navigate(AuthFragmentDirections.actionAuthFragmentToLoginFragment(args.errorMessage))
        } else {
            // The check starts before collection begins, and its outcome reaches this fragment
            // only through authEvent.
            viewModel.checkIfUserIsAuthenticated(args.refreshTokens)
            val authEvent = viewModel.authEvent
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection is cancelled when the view stops and restarts when it starts again,
                // so no navigation is attempted while the fragment is stopped.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    authEvent.collect { event ->
                        when (event) {
                            is AuthEvent.AuthenticatedUser -> {
                                // A null list and an empty list both count as having no pending
                                // terms.
                                if (!event.pendingTermsOfUse.isNullOrEmpty()) {
                                    // The user and workspace data are requested before leaving, so
                                    // the terms screen can rely on them.
                                    mainViewModel.getAuthUser(true)
                                    mainViewModel.getWorkspaceInfo()
                                    navigate(
                                        AuthFragmentDirections.actionAuthFragmentToTOUAcceptanceFragment(
                                            TOUAcceptanceFragment.TouAcceptanceType.LOGIN.ordinal,
                                        ),
                                    )
                                } else {
                                    mainViewModel.initTeamsAndUsersIfNeeded()
                                    mainViewModel.getFeatureAccess()
                                    previousSavedStateHandle?.set(
                                        "AUTH_CHECK_RESULT_KEY",
                                        "SUCCESS",
                                    )
                                    // Only when the previous back-stack entry really is the link-expired
                                    // screen is it re-opened with its deeplink type; the old
                                    // link-expired entry and this screen are replaced by the new
                                    // one. Every other success simply pops this screen.
                                    if (previousEntry?.destination?.id == R.id.linkExpiredFragment
                                    ) {
                                        val deeplinkType =
                                            previousEntry.arguments?.getInt("deeplinkType")
                                        // A missing arguments bundle falls back to 0, the same
                                        // value Bundle.getInt returns for a missing key.
                                        val arguments = LinkExpiredFragmentArgs(deeplinkType ?: 0).toBundle()
                                        findNavController().navigate(
                                            R.id.linkExpiredFragment,
                                            arguments,
                                            NavOptions.Builder().setPopUpTo(R.id.linkExpiredFragment, true).build(),
                                        )
                                    } else {
                                        findNavController().popBackStack()
                                    }
                                }
                            }
                            // No error message is passed here, unlike the goToLogin path.
                            AuthEvent.UnauthenticatedUser -> navigate(AuthFragmentDirections.actionAuthFragmentToLoginFragment())
                        }
                    }
                }
            }
        }
    }
}
