/*
 * Shown for a deep link into a workspace other than the signed-in one. It offers two choices.
 * Staying, by the toolbar, the stay button or system back, drops the kept link from mainViewModel
 * and pops this screen. Signing out clears this screen's repository caches, logs out through
 * mainViewModel and restarts at home_graph.
 */
package com.valvivik.android.ui.mismatched_organization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentMismatchedOrganizationBinding
import com.valvivik.android.utils.NavSetupUtil
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MismatchedOrganizationFragment : Hilt_MismatchedOrganizationFragment<
        FragmentMismatchedOrganizationBinding,
        MismatchedOrganizationViewModel
        >() {

    private val viewModel: MismatchedOrganizationViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMismatchedOrganizationBinding.inflate(inflater, container, false)

    // Starts disabled and is enabled in onCreate. Because it is registered with this fragment as
    // owner, it intercepts system back only while the fragment is started, so back also forgets
    // the kept link instead of only popping.
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            mainViewModel.clearDeeplinkIntent()
            navigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NavSetupUtil.setupNav(
            requireActivity() as AppCompatActivity,
            binding.toolbar,
            findNavController()
        )

        binding.toolbar.setNavigationOnClickListener {
            mainViewModel.clearDeeplinkIntent()
            navigateBack()
        }

        binding.stayOnCurrentAccount.setOnClickListener {
            mainViewModel.clearDeeplinkIntent()
            navigateBack()
        }

        binding.logoutAndChangeAccount.setOnClickListener {
            logout()
        }

    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun logout() {
        viewModel.clearCachedData()
        mainViewModel.logout()

        // The kept deep link in mainViewModel is left untouched here. Popping up to and including
        // the graph's start destination empties the back stack, so back cannot return to screens
        // of the signed-out session.
        findNavController().navigate(
            R.id.home_graph,
            null,
            NavOptions.Builder()
                .setPopUpTo(
                    findNavController().graph.startDestinationId, true
                )
                .build()
        )
    }
}
