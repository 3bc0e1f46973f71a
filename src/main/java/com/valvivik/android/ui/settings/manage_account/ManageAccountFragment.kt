/*
 * Shows the account-management settings screen: it wires the toolbar to navigation, then collects
 * the view model's state while the view is started, switching between a progress indicator, error
 * handling and the content. The delete-workspace entry's visibility and dimming follow the owner
 * and bundle flags in that state. A delete-workspace click reads the current state again, so a
 * bundled workspace gets a snackbar instead of navigation. Privacy-policy and account-deletion
 * open links in a custom tab.
 */
package com.valvivik.android.ui.settings.manage_account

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
import com.valvivik.android.databinding.FragmentManageAccountBinding
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.openCustomTab
import com.valvivik.android.utils.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ManageAccountFragment :
    Hilt_ManageAccountFragment<FragmentManageAccountBinding>() {

    /**
     * State lives in a view model scoped to this fragment, so it survives configuration changes.
     */
    private val viewModel: ManageOrganizationViewModel by viewModels()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentManageAccountBinding {
        return FragmentManageAccountBinding.inflate(layoutInflater,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity,binding.toolbar,findNavController())
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled below it, so
            // the binding is only updated while the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    with(binding){
                        // Branch order matters: loading takes precedence over an error, and
                        // content is shown only when neither applies.
                        when {
                            state.loading -> {
                                content.visibility = View.GONE
                                progressBar.root.visibility = View.VISIBLE
                            }
                            state.errorType != null -> {
                                progressBar.root.visibility = View.GONE
                                handleError(state.errorType)
                                // The error is handled once in this branch, then cleared through
                                // the view model.
                                viewModel.resetErrorState()
                            }
                            else -> {
                                progressBar.root.visibility = View.GONE
                                deleteWorkspace.run {
                                    // Both flags are nullable and null counts as false. An unknown
                                    // owner hides the entry, and an unknown bundle state leaves it
                                    // fully opaque.
                                    visibility = if (state.isOwner == true) View.VISIBLE else View.GONE
                                    // Dimmed while the workspace is on a bundle subscription
                                    alpha = if(state.isOnBundle == true) 0.38f else 1.0f
                                }
                                content.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
        setOnClickListeners()
    }

    private fun setOnClickListeners(){
        with(binding){
            deleteWorkspace.setOnClickListener {
                // This uses the state value at click time. A dimmed entry still receives clicks
                // and shows the snackbar instead of navigating.
                if(viewModel.stateFlow.value.isOnBundle == true){
                    (activity as MainActivity).showNormalSnackbar(getString(R.string.error_in_on_bundle_subscription))
                }else {
                    navigate(ManageAccountFragmentDirections.actionManageAccountFragmentToDeleteWorkspaceFragment())
                }
            }
            privacyPolicy.setSafeOnClickListener {
                openCustomTab(requireContext(),getString(R.string.privacy_policy_link),root)
            }
            accountDeletion.setSafeOnClickListener {
                openCustomTab(requireContext(),getString(R.string.account_deletion_link),root)
            }
        }
    }
}
