/*
 * Adapts a shared sign-in screen for logging in. It supplies a login query parameter, highlights
 * the sign-up link, and sends the shared flow's outcomes to login destinations: OTP entry,
 * workspace choice and terms-of-use acceptance. Pressing back on this screen closes the activity.
 * When the workspace chooser reports success, the refresh token is decoded to check for pending
 * terms. Without pending terms, team, user and feature data are refreshed and control either
 * resets to home or returns SUCCESS to the previous back-stack entry, after which any deep link
 * stored in mainViewModel is handled.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.data.model.token.TokenPayload
import com.valvivik.android.ui.tou_acceptance.TOUAcceptanceFragment
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack
import com.valvivik.android.utils.modifyAndHandleDeepLink
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.themeColor
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    /**
     * The leading "&" makes this an extra query parameter, not the start of a query string.
     */
    override fun getActUrlParam(): String {
        return "&act=login-v2"
    }

    /**
     * The callback is enabled from construction, so back on this screen never pops to an earlier
     * destination.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with the fragment as owner keeps the callback active only while this
        // fragment is started, and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun configureUI() {
        super.configureUI()

        val dontHaveAnAccount = getString(R.string.dont_have_account)
        val signUp = getString(R.string.button_sign_up)

        val spannable = SpannableString("$dontHaveAnAccount $signUp")

        // Only the trailing sign-up word is coloured. For example, a 20-character prefix, a space
        // and a 7-character label give length 28, so the span runs from 21 to 28.
        spannable.setSpan(
            ForegroundColorSpan(requireContext().themeColor(android.R.attr.colorPrimary)),
            spannable.length - getString(R.string.button_sign_up).length,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.signup.text = spannable

        binding.title.text = getString(R.string.log_in_title)

        binding.signup.setOnClickListener {
            val action = LoginFragmentDirections.actionLoginFragmentToSignupFragment()
            navigate(action)
        }
    }

    override fun navigateToOtpFragment(
        emailEntered: String,
        challengeId: Long,
        resendEmailBlockedUntil: String?,
        accountLocked: Boolean
    ) {
        // The flow type travels as an ordinal int, so reordering SignupFlowType constants changes
        // what the OTP screen receives.
        val action = LoginFragmentDirections.actionLoginFragmentToOtpFragment(
            flowType = SignupFlowType.LOGIN.ordinal,
            email = emailEntered,
            challengeId = challengeId,
            resendEmailBlockedUntil = resendEmailBlockedUntil,
            accountLocked = accountLocked
        )
        navigate(action)
    }

    override fun navigateToChooseWorkspaceFragment(token: String) {
        val action = LoginFragmentDirections
            .actionLoginFragmentToChooseWorkspaceFragment(
                exchangeToken = token,
                flowType = SignupFlowType.LOGIN.ordinal
            )
        navigate(action)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered per view, so the workspace chooser's result is delivered once this fragment
        // is started again.
        setFragmentResultListener(
            "AUTH_CHOOSE_WORKSPACE_REQUEST_KEY"
        ) { _, b ->

            val result = b.getString(
                "AUTH_CHOOSE_WORKSPACE_RESULT_KEY"
            )

            // Any other value, including null when the key is absent, is ignored and nothing
            // happens.
            if (result == "SUCCESS") {

                val workspaceId = b.getLong(
                    "AUTH_CHOOSE_WORKSPACE_ID_KEY"
                )

                val userId = b.getString(
                    "AUTH_CHOOSE_WORKSPACE_USER_ID_KEY"
                )

                val slug = b.getString(
                    "AUTH_CHOOSE_WORKSPACE_SLUG_KEY"
                )
                val refreshToken = b.getString(
                    "AUTH_CHOOSE_WORKSPACE_REFRESH_TOKEN_KEY"
                )

                // The payload stays null without a refresh token, so terms then count as not
                // pending.
                var payload: TokenPayload? = null
                if (refreshToken != null) {
                    payload = JWTUtils.decode(refreshToken)
                }

                // isNullOrEmpty is true for a null payload, so only a decoded token listing
                // pending terms takes this branch.
                if (!payload?.pendingTermsOfUse.isNullOrEmpty()) {

                    val isDifferentUserOrOrganizationLogin =
                        this.checkIfDifferentUserOrWorkspace(workspaceId, userId)

                    navigateToTOUFragment(isDifferentUserOrOrganizationLogin)

                    // Returning here skips the data refresh and home navigation, leaving those to
                    // follow terms acceptance.
                    return@setFragmentResultListener
                }

                // If the user or workspace changed, cached home data is cleared and the back stack
                // is reset to home.
                if (checkIfDifferentUserOrWorkspace(workspaceId, userId)) {

                    mainViewModel.initTeamsAndUsers(forceRefresh = true)
                    mainViewModel.getFeatureAccess(forceRefresh = true)
                    mainViewModel.clearHomeCashedData()

                    goToHomeFragmentAndClearBackStack(findNavController())

                    // The deep link is handled after home navigation, so it opens on top of the
                    // new stack.
                    if (mainViewModel.deeplinkIntent != null) {
                        modifyAndHandleDeepLink(findNavController(), mainViewModel, slug)
                    }

                } else {
                    mainViewModel.initTeamsAndUsers(forceRefresh = true)
                    mainViewModel.getFeatureAccess(forceRefresh = true)

                    // Check if we have a back stack entry before trying to pop
                    val previousBackStackEntry = findNavController().previousBackStackEntry
                    // For the same user and workspace, SUCCESS is handed back through the caller's
                    // saved state before popping. If login is the root entry, control goes to home
                    // instead.
                    if (previousBackStackEntry != null) {
                        previousBackStackEntry.savedStateHandle["AUTH_CHECK_RESULT_KEY"] = "SUCCESS"
                        findNavController().popBackStack()
                    } else {
                        goToHomeFragmentAndClearBackStack(findNavController())
                    }

                    if (mainViewModel.deeplinkIntent != null) {
                        modifyAndHandleDeepLink(findNavController(), mainViewModel, slug)
                    }
                }
            }
        }
    }

    private fun navigateToTOUFragment(differentUserOrOrganizationLogin: Boolean) {
        // Forces fresh user and workspace data before the terms screen opens.
        mainViewModel.getAuthUser(shouldRefresh = true)
        mainViewModel.getWorkspaceInfo(shouldRefresh = true)
        val userProviderId = viewModel.authProviderId

        val action =
            LoginFragmentDirections.actionLoginFragmentToTOUAcceptanceFragment(
                type = TOUAcceptanceFragment.TouAcceptanceType.LOGIN.ordinal,
                providerId = userProviderId,
                differentUserOrWorkspaceLogin = differentUserOrOrganizationLogin
            )
        navigate(action)
    }

    /**
     * Returns true when either the workspace or the user differs from the previously stored one.
     * Nulls and a workspace of -1 never count as a difference. For example, a previous workspace
     * of 5 and a current one of 7 gives true; a current workspace of -1 falls through to the user
     * comparison.
     */
    private fun checkIfDifferentUserOrWorkspace(currOrgId: Long?, currUserId: String?): Boolean {
        return (
            currOrgId != null && currOrgId != -1L &&
                viewModel.previousWorkspaceId != null &&
                currOrgId != viewModel.previousWorkspaceId
            ) ||
            (
                currUserId != null &&
                    viewModel.previousUserId != null &&
                    currUserId != viewModel.previousUserId
                )
    }
}
