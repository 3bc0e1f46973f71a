/*
 * Turns the deeplink state held in MainViewModel into navigation. modifyAndHandleDeepLink takes
 * the pending intent, may rewrite its host to the workspace slug, clears it from the view model
 * and hands it to NavController.handleDeepLink. collectDeeplinkEvents maps each DeeplinkEvents
 * result to a navigate call that carries that destination's arguments.
 */
package com.valvivik.android.utils

import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.valvivik.android.R
import com.valvivik.android.ui.main.MainViewModel
import com.valvivik.android.ui.sign_in_flow.accept_invite.AcceptInviteFragmentArgs
import com.valvivik.android.ui.sign_in_flow.invitation.DeeplinkEvents
import com.valvivik.android.ui.sign_in_flow.invitation.LinkExpiredFragmentArgs
import com.valvivik.android.ui.sign_in_flow.login_sign_up.LoginFragmentArgs
import com.valvivik.android.ui.sign_in_flow.login_sign_up.SignupFlowType
import com.valvivik.android.ui.sign_in_flow.otp.OtpFragmentArgs

/**
 * Opens the screen the pending deeplink points at and then forgets the deeplink. With a [slug], the
 * link is opened in that workspace: its host's first label is replaced, e.g. "old.host.example"
 * becomes "<slug>.host.example".
 */
fun NavController.modifyAndHandleDeepLink(mainViewModel: MainViewModel, slug: String?) {
    // Without a pending intent, nothing is rewritten or cleared.
    val intent = mainViewModel.deeplinkIntent ?: return
    val uri = intent.data
    if (slug != null && uri?.host != null) {
        val host = uri.host!!
        // A host with no dot is replaced by the slug alone, e.g. "localhost" becomes just the
        // slug.
        val newHost = if (host.contains('.')) slug + host.substring(host.indexOf('.')) else slug
        // Only the host survives in the new authority, so a port or user info in the old one is
        // dropped.
        intent.data = uri.buildUpon().encodedAuthority(newHost).build()
    }
    // Cleared before navigating, so a later call finds no intent and does nothing.
    mainViewModel.clearDeeplinkIntent()
    // An intent that matches no graph destination is simply not opened.
    handleDeepLink(intent)
}

/**
 * The extension and this function both compile to static methods taking a NavController, a
 * MainViewModel and a String, so a separate JVM name keeps them from clashing.
 */
@JvmName("modifyAndHandleDeepLinkOf")
fun modifyAndHandleDeepLink(navController: NavController, mainViewModel: MainViewModel, slug: String?) =
    navController.modifyAndHandleDeepLink(mainViewModel, slug)

/**
 * Follows the outcome of an invitation or reset-OTP-attempts link while the screen is started:
 * a valid invitation opens its acceptance, a started code the code entry, an invalid link the
 * link-expired screen.
 */
fun NavController.collectDeeplinkEvents(mainViewModel: MainViewModel, lifecycleOwner: LifecycleOwner) {
    // The returned Job is not kept, so collection ends only with the owner's lifecycle scope.
    mainViewModel.deeplinkEvents.collectLA(lifecycleOwner) { event ->
        when (event) {
            is DeeplinkEvents.InvitationLinkValid -> navigate(
                R.id.acceptInviteFragment,
                AcceptInviteFragmentArgs(
                    slug = event.invitationReq.slug,
                    code = event.invitationReq.token,
                    email = event.email,
                    cakeUsername = event.cakeUsername,
                    isCakeUser = event.isCakeUser,
                    consentRequired = event.consentRequired,
                    isFromDeeplink = true,
                ).toBundle(),
            )

            is DeeplinkEvents.InvitationLinkInvalid -> navigate(
                R.id.linkExpiredFragment,
                LinkExpiredFragmentArgs(DeeplinkType.INVITATION.ordinal).toBundle(),
            )

            // Link types and flow types travel as enum ordinals, so the receiving screens must
            // read them with the same constant order.
            DeeplinkEvents.ResetOtpAttemptsInvalid -> navigate(
                R.id.linkExpiredFragment,
                LinkExpiredFragmentArgs(DeeplinkType.RESET_OTP_ATTEMPTS.ordinal).toBundle(),
            )

            is DeeplinkEvents.ResetOtpAttemptsAndOtpInitiateSuccess -> navigate(
                R.id.otpFragment,
                OtpFragmentArgs(
                    flowType = SignupFlowType.LOGIN.ordinal,
                    email = event.email,
                    challengeId = event.challengeId,
                    resendEmailBlockedUntil = event.resendEmailBlockedUntil,
                    accountLocked = event.accountLocked,
                ).toBundle(),
            )

            DeeplinkEvents.OtpInitiateError -> navigate(
                R.id.loginFragment,
                LoginFragmentArgs(
                    errorMessage = context.getString(R.string.something_went_wrong_please_try_again),
                ).toBundle(),
            )
        }
    }
}
