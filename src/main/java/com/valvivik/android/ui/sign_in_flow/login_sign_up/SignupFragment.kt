/*
 * Signup screen that overrides hooks of its Hilt-generated base only where signup differs:
 * navigation targets, the act query parameter, and the title and footer text. Both navigation
 * overrides send the SIGN_UP ordinal as flowType, so the code-entry and workspace screens receive
 * the signup flow rather than login.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.themeColor
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignupFragment : Hilt_SignupFragment() {

    override fun navigateToOtpFragment(
        emailEntered: String,
        challengeId: Long,
        resendEmailBlockedUntil: String?,
        accountLocked: Boolean,
    ) {
        navigate(
            SignupFragmentDirections.actionSignUpFragmentToPinFragment(
                flowType = SignupFlowType.SIGN_UP.ordinal,
                email = emailEntered,
                challengeId = challengeId,
                resendEmailBlockedUntil = resendEmailBlockedUntil,
                accountLocked = accountLocked,
            )
        )
    }

    override fun navigateToChooseWorkspaceFragment(token: String) {
        navigate(
            SignupFragmentDirections.actionSignUpFragmentToChooseWorkspaceFragment(
                exchangeToken = token,
                flowType = SignupFlowType.SIGN_UP.ordinal
            )
        )
    }

    /**
     * The value starts with an ampersand, so it is meant to be appended after existing query
     * parameters.
     */
    override fun getActUrlParam(): String = "&act=register-v2"

    override fun configureUI() {
        // The base setup runs first, and the footer and title are replaced afterwards, so the
        // signup text is what stays set.
        super.configureUI()

        val alreadyAccountTitle = "${getString(R.string.already_have_an_account)} ${getString(R.string.button_login)}"
        val spannableString = SpannableString(alreadyAccountTitle)
        val spanColor = requireContext().themeColor(android.R.attr.colorPrimary)
        // The color span covers the last N characters, where N is the login label's length. For
        // example, in a 30-character string with a 6-character label, it colors positions 24 to
        // 30.
        spannableString.setSpan(ForegroundColorSpan(spanColor),
            spannableString.length - getString(R.string.button_login).length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.signup.text = spannableString
        binding.title.text = getString(R.string.get_started_with_valvivik)

        binding.signup.setOnClickListener {
            // This pops back to the existing login entry and keeps it (inclusive false) instead of
            // pushing a new one; if login is not on the back stack, nothing is popped.
            findNavController().popBackStack(R.id.loginFragment, inclusive = false)
        }
    }
}
