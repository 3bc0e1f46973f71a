/*
 * Asks the user to type the workspace name exactly before the delete action unlocks. It takes the
 * expected name from mainViewModel's workspace info and the typed text from a TextWatcher that
 * feeds viewModel. The stateFlow collector then renders loading, errors and the enabled state and
 * dimming of the delete controls. Tapping the delete row opens
 * ConfirmDeleteWorkspaceDialogFragment, which calls back deleteWorkspace; once the state reports
 * deleted, the screen jumps to the auth graph. A separate bundle flag can close the screen at any
 * time.
 */
package com.valvivik.android.ui.settings.delete_workspace

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.databinding.FragmentDeleteWorkspaceBinding
import com.valvivik.android.ui.auth.AuthFragmentArgs
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.setCursorAndShowKeyboard
import com.valvivik.android.utils.themeColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DeleteWorkspaceFragment :
    Hilt_DeleteWorkspaceFragment<FragmentDeleteWorkspaceBinding>(),
    ConfirmDeleteWorkspaceDialogFragment.ConfirmDeleteWorkspaceDialogFragmentListener {
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentDeleteWorkspaceBinding.inflate(layoutInflater, container, false)

    val viewModel: DeleteWorkspaceViewModel by viewModels()
    /**
     * Expected name with U+FEFF removed. Every enable check compares the typed text against this
     * value, and it stays null until workspace info first emits.
     */
    private var workspaceName: String? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.workspaceInfo.collect { response ->
                    // Drop zero-width no-break spaces from the workspace name
                    workspaceName = response?.name?.replace("\uFEFF", "")
                    // Rebuilt on each emission so the highlighted name follows the latest
                    // workspace info; a null name leaves the message untouched.
                    setupInfoMessage()
                }
            }
        }

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        // Controls start disabled and dimmed; only a non-loading state from the collector below
        // can enable them.
        binding.deleteWorkspaceLayout.isEnabled = false
        binding.deleteWorkspace.isEnabled = false
        binding.iconDeleteWorkspace.isEnabled = false
        binding.deleteWorkspaceLayout.alpha = DEACTIVATED_ALPHA
        binding.workspaceInput.isEnabled = false

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->

                    binding.loadingScreen.isVisible = state.isLoading

                    // Nothing below runs while loading, so the controls keep whatever enabled
                    // state and alpha they last had.
                    if (state.isLoading) return@collect

                    if (state.deleted) {
                        findNavController().navigate(
                            R.id.auth_graph,
                            AuthFragmentArgs(true).toBundle(),
                            navOptions {
                                // Popping the auth graph inclusively before pushing it leaves a
                                // single auth graph on the back stack.
                                popUpTo(R.id.auth_graph) { inclusive = true }
                            }
                        )
                    } else {
                        if (state.errorType != null) {
                            // This error stays in state until the long snackbar is dismissed.
                            // While it is set, the keyboard is not raised, and any further
                            // emission would show the snackbar again.
                            if (state.errorType is ErrorType.ErrorCannotDeleteWorkspace) {
                                binding.root.makeSnackbar(
                                    state.errorType!!.errorMessage!!.asString(requireContext()),
                                    Snackbar.LENGTH_LONG
                                )
                                    .addCallback(
                                        object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                                            override fun onDismissed(
                                                transientBottomBar: Snackbar?,
                                                event: Int
                                            ) {
                                                viewModel.resetErrorState()
                                            }
                                        }
                                    )
                                    .show()
                            } else {
                                // Other errors are cleared straight after handling, so they are
                                // not handled again on the next emission.
                                handleError(state.errorType)
                                viewModel.resetErrorState()
                            }
                        }

                        // Restores the saved entry only when the field holds no Editable, so text
                        // the user is typing is never overwritten.
                        if (binding.workspaceInput.text == null && state.workspaceNameEntered != null) {
                            binding.workspaceInput.setText(state.workspaceNameEntered)
                        }

                        // Focuses the field and raises the keyboard only when deletion is possible
                        // and no error is pending.
                        if (state.hasMoreActiveUsers != true && state.errorType == null) {
                            binding.workspaceInput.setCursorAndShowKeyboard()
                        }

                        // The comparison is exact and case-sensitive. With name "Acme", typing
                        // "Acme" gives alpha 1.0 and enables the controls, while "acme" gives
                        // 0.38. If hasMoreActiveUsers is true, the controls stay dimmed whatever
                        // was typed, and the input itself is disabled too.
                        binding.deleteWorkspaceLayout.alpha =
                            if (state.workspaceNameEntered != workspaceName ||
                                state.hasMoreActiveUsers == true
                            ) {
                                DEACTIVATED_ALPHA
                            } else {
                                ACTIVATED_ALPHA
                            }
                        binding.workspaceInput.isEnabled = state.hasMoreActiveUsers != true
                        binding.deleteWorkspace.isEnabled =
                            state.workspaceNameEntered == workspaceName &&
                            state.hasMoreActiveUsers != true
                        binding.deleteWorkspaceLayout.isEnabled =
                            state.workspaceNameEntered == workspaceName &&
                            state.hasMoreActiveUsers != true
                        binding.iconDeleteWorkspace.isEnabled =
                            state.workspaceNameEntered == workspaceName &&
                            state.hasMoreActiveUsers != true
                    }
                }
            }
        }

        binding.workspaceInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Each edit sends the whole current text to the view model, which echoes it back as
            // workspaceNameEntered for the checks above.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    viewModel.setEnteredWorkspaceName(s.toString())
                }
            }
        })

        binding.deleteWorkspaceLayout.setOnClickListener {
            it.hideKeyboard()
            ConfirmDeleteWorkspaceDialogFragment.newInstance(workspaceName)
                .apply {
                    // The tag lookup keeps repeated taps from stacking a second confirmation
                    // dialog while one is already showing.
                    if (this@DeleteWorkspaceFragment.childFragmentManager
                            .findFragmentByTag(CONFIRM_DELETE_WORKSPACE_DIALOG_TAG) == null
                    ) {
                        show(
                            this@DeleteWorkspaceFragment.childFragmentManager,
                            CONFIRM_DELETE_WORKSPACE_DIALOG_TAG
                        )
                    }
                }
        }

        // Collected on the view lifecycle like the other flows, so it stops when the view is
        // destroyed.
        viewModel.isWorkspaceOnBundle.collectWorkspaceOnBundle(viewLifecycleOwner, this)
    }

    /**
     * Called by the confirmation dialog once the user confirms; the result arrives later through
     * stateFlow.
     */
    override fun deleteWorkspace() {
        viewModel.deleteWorkspace()
    }

    private fun setupInfoMessage() {
        workspaceName?.let { name ->
            val message = getString(R.string.delete_workspace_info_message, name)
            val spannable = SpannableStringBuilder(message)
            // Highlight the workspace name that follows the opening quote
            val start = message.indexOf('“') + 1
            val end = start + name.length
            spannable.setSpan(
                ForegroundColorSpan(requireContext().themeColor(android.R.attr.colorPrimary)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.infoMessage.text = spannable
        }
    }

    companion object {
        private const val CONFIRM_DELETE_WORKSPACE_DIALOG_TAG = "CONFIRM_DELETE_WORKSPACE_DIALOG_TAG"
        private const val ACTIVATED_ALPHA = 1.0f
        /**
         * Alpha used for the dimmed delete row when the typed name does not match or other users
         * are active.
         */
        private const val DEACTIVATED_ALPHA = 0.38f
    }

}

/**
 * A workspace on a bundle subscription can't be deleted from here: the screen says why and closes.
 */
private fun Flow<Boolean>.collectWorkspaceOnBundle(owner: LifecycleOwner, fragment: DeleteWorkspaceFragment) {
    // Because repeatOnLifecycle restarts collection each time the view reaches STARTED, a flow
    // that replays true would show the snackbar and navigate up again. The snackbar only appears
    // when the host is a MainActivity, but navigateUp runs either way.
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { onBundle ->
                if (onBundle) {
                    (fragment.activity as? MainActivity)?.showNormalSnackbar(fragment.getString(R.string.error_in_on_bundle_subscription))
                    fragment.findNavController().navigateUp()
                }
            }
        }
    }
}
