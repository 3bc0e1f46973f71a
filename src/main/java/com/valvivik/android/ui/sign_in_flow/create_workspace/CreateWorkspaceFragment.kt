/*
 * Binds CreateWorkspaceViewModel to the screen through two collectors and one setup pass. The
 * first collector renders each form state, shows and clears request errors, and on success
 * refreshes the shared main view model and leaves for home. The second fills the organization
 * picker and selects the first entry if none is chosen yet. configureUI runs once per created view
 * and feeds input back: name edits, focus loss, checkbox changes and the continue button. Both
 * collectors run only while the view is at least STARTED.
 */
package com.valvivik.android.ui.sign_in_flow.create_workspace

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentCreateWorkspaceBinding
import com.valvivik.android.ui.adapter.CakeOrganizationsAdapter
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.openCustomTab
import com.valvivik.android.utils.setSafeOnClickListener
import com.valvivik.android.utils.setShowProgress
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Creates a workspace for a user whose organizations hold none yet: a name, the organization it
 * belongs to and, when required, the terms consent; then the new workspace's session is opened.
 */
@AndroidEntryPoint
class CreateWorkspaceFragment : Hilt_CreateWorkspaceFragment<FragmentCreateWorkspaceBinding>() {

    /**
     * Fragment-scoped, so it and the name it holds outlive view recreation; its factory is the
     * Hilt base class's default one.
     */
    private val viewModel: CreateWorkspaceViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCreateWorkspaceBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureUI()

        // repeatOnLifecycle cancels collection below STARTED and restarts it on return, when the
        // current state is delivered again and the form is redrawn.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    state.requestError?.let {
                        // Reset right after handling, so a restarted collector does not show the
                        // same error twice.
                        handleError(it)
                        viewModel.resetErrorState()
                    }
                    if (state.success) {
                        // On success, the main view model's teams, users and feature access are
                        // requested again with true, and its home cache is cleared before the back
                        // stack is cleared; return@collect skips drawing a form that is being
                        // left.
                        mainViewModel.initTeamsAndUsers(true)
                        mainViewModel.getFeatureAccess(true)
                        mainViewModel.clearHomeCashedData()
                        goToHomeFragmentAndClearBackStack(findNavController())
                        return@collect
                    }
                    binding.email.text = state.inputEmail
                    binding.workspaceName.error = state.workspaceNameInputError?.asString(requireContext())
                    binding.workspaceName.isEnabled = !state.showLoading

                    // An organization the user may not create workspaces in is flagged and blocks
                    // continuing.
                    val canCreate = state.selectedCakeOrganization?.canCreateWorkspace != false
                    // Example: with no organization selected, null != false gives canCreate true,
                    // so the warning stays hidden and continue stays enabled.
                    binding.warning.isVisible = !canCreate
                    binding.continueButton.isEnabled = canCreate
                    binding.continueButton.setShowProgress(state.showLoading, R.string.button_continue)

                    binding.touLayout.isVisible = state.cakeTOURequired
                    binding.cakeTermsOfUseCheckbox.isChecked = state.cakeTermsAndConditionsChecked
                    binding.cakeTermsOfUseCheckbox.isEnabled = !state.showLoading
                    binding.cakeTermsOfUseCheckbox.isErrorShown = state.cakeTermsAndConditionsError != null
                    // INVISIBLE rather than GONE keeps the message's space, so the layout does not
                    // jump when an error appears.
                    state.cakeTermsAndConditionsError?.let {
                        binding.checkBoxErrorMessage.text = it.asString(requireContext())
                        binding.checkBoxErrorMessage.visibility = View.VISIBLE
                    } ?: run {
                        binding.checkBoxErrorMessage.visibility = View.INVISIBLE
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.cakeOrganizationsFlow.collect { organizations ->
                    binding.cakeOrganizationSpinner.isVisible = !organizations.isNullOrEmpty()
                    // Returning on a null or empty list keeps organizations[0] below from running
                    // on an empty list.
                    if (organizations.isNullOrEmpty()) return@collect
                    binding.txtViewType.setAdapter(CakeOrganizationsAdapter(requireContext(), organizations))
                    // The listener is replaced on each emission and reads the list from that
                    // emission, which is the same list the adapter shows.
                    binding.txtViewType.setOnItemClickListener { _, _, position, _ ->
                        val organization = organizations[position]
                        // Passing false stops this text change from filtering the dropdown.
                        binding.txtViewType.setText(organization.organizationName, false)
                        viewModel.setSelectedCakeOrganization(organization)
                    }
                    // The first organization is chosen until the user picks another.
                    if (viewModel.stateFlow.value.selectedCakeOrganization == null) {
                        // The check reads the state, not the field, so a choice the view model
                        // already holds survives a new emission or a new view.
                        binding.txtViewType.setText(organizations[0].organizationName, false)
                        viewModel.setSelectedCakeOrganization(organizations[0])
                    }
                }
            }
        }
    }

    private fun configureUI() {
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.toolbar.title = getString(R.string.toolbar_title_cancel)
        binding.title.text = getString(R.string.enter_workspace_name_to_continue)

        // The saved name is put back before the watcher is attached, so restoring it does not echo
        // into enteredName.
        viewModel.workspaceNameInputState.value?.let { binding.workspaceName.editText?.setText(it) }
        binding.workspaceName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                viewModel.enteredName(editable.toString())
            }
        })
        binding.workspaceName.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) viewModel.validateWorkspaceName()
        }

        // focusedChild is null when nothing inside the root has focus, and the safe call then does
        // nothing.
        binding.rootCL.setOnClickListener { binding.root.focusedChild?.clearFocusAndHideKeyboard() }

        binding.cakeTermsOfUseCheckbox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.cakeTermsChecked(isChecked)
        }
        binding.cakeTermsOfUseLink.setSafeOnClickListener(true) {
            requireContext().openCustomTab(getString(R.string.cake_terms_link), binding.root)
        }

        binding.continueButton.setOnClickListener {
            it.hideKeyboard()
            // Both checks run so each error shows; nothing is sent while a request is running.
            val nameValid = viewModel.validateWorkspaceName()
            val touValid = viewModel.validateCakeTOU()
            if (nameValid && touValid && !viewModel.stateFlow.value.showLoading) {
                // Results come back through stateFlow, where the first collector shows
                // requestError or navigates on success.
                viewModel.createWorkspace()
            }
        }
    }
}
