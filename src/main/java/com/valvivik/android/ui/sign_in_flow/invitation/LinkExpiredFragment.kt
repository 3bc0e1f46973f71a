/*
 * Shows the expired-link screen for an invitation or reset-OTP-attempts deeplink and picks its
 * description from the deeplinkType navigation argument. The log-in button appears only for users
 * who are not signed in. The toolbar, the system back button and the log-in button all clear the
 * stored deeplink intent through mainViewModel before navigating. Back pops the back stack, while
 * log in resets navigation to the home fragment.
 */
package com.valvivik.android.ui.sign_in_flow.invitation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentLinkExpiredBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.DeeplinkType
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack

class LinkExpiredFragment : BaseFragment<FragmentLinkExpiredBinding>() {
    /**
     * deeplinkType holds a DeeplinkType ordinal, not the enum itself.
     */
    private val args: LinkExpiredFragmentArgs by navArgs()

    /**
     * Created disabled and enabled in onCreate once registered, so that system back also clears
     * the deeplink intent instead of only popping.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLinkExpiredBinding {
        return FragmentLinkExpiredBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the fragment as lifecycle owner, the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The log-in button is only offered to users who are not signed in
        val isLoggedIn = mainViewModel.isUserAuthenticated()
        binding.btnLogIn.visibility = if (!isLoggedIn) View.VISIBLE else View.GONE

        // Matching on ordinals ties this to the order of DeeplinkType entries; any other value
        // leaves the description text from the layout.
        when (args.deeplinkType) {
            DeeplinkType.INVITATION.ordinal -> {
                binding.description.text = requireContext().getString(R.string.invitation_link_expired_desc)
            }

            DeeplinkType.RESET_OTP_ATTEMPTS.ordinal -> {
                binding.description.text = requireContext().getString(R.string.reset_otp_attempts_link_expired_desc)
            }
        }

        binding.toolbar.setNavigationOnClickListener { navigateBack() }

        // Clears the deeplink first, like navigateBack, so the expired link is not handled again
        // after returning home.
        binding.btnLogIn.setOnClickListener {
            mainViewModel.clearDeeplinkIntent()
            goToHomeFragmentAndClearBackStack(findNavController())
        }
    }

    private fun navigateBack() {
        mainViewModel.clearDeeplinkIntent()
        findNavController().popBackStack()
    }
}
