/*
 * Shows the create-account screen for a returning user and keeps it in step with
 * CreateAccountInactiveCakeUserViewModel. The view model's state flow is collected while the view
 * is at least STARTED and drives field errors, the loading state, the email, the avatar and the
 * terms checkbox. It also routes to login on a forbidden error or to home once the account is
 * complete. Text edits, focus loss, checkbox changes and the continue button feed back into the
 * view model. Two further flows prefill the name and organization inputs once per view.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.inactive_cake_user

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
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.databinding.FragmentCreateAccountInactiveCakeUserBinding
import com.valvivik.android.ui.auth.AuthFragmentArgs
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.openCustomTab
import com.valvivik.android.utils.setSafeOnClickListener
import com.valvivik.android.utils.setShowProgress
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CreateAccountInactiveCakeUserFragment :
    Hilt_CreateAccountInactiveCakeUserFragment<FragmentCreateAccountInactiveCakeUserBinding>() {

    /**
     * The binding is inflated without attaching to the container; the caller passed in is the base
     * class.
     */
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentCreateAccountInactiveCakeUserBinding.inflate(inflater, container, false)

    /**
     * Scoped to this fragment, so the state survives configuration changes but not leaving this
     * screen.
     */
    private val viewModel: CreateAccountInactiveCakeUserViewModel by viewModels()

    private val args: CreateAccountInactiveCakeUserFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefill the inputs only with the first non-null value from the view model
        var nameInitialized = false
        // These flags live only as long as this view. A stop and restart of collection therefore
        // does not overwrite text the user has already typed.
        var orgNameInitialized = false

        configureUI()

        with(viewModel.stateFlow) {

            viewLifecycleOwner.lifecycleScope.launch {
                // Collection is cancelled below STARTED and restarted on return. The state flow
                // then replays its current value, so the whole screen is re-rendered from state.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collect { state ->
                        val error = state.errorType
                        if (error != null) {
                            // A forbidden error sends the user to login with the initial screen
                            // skipped and a generic message. The error is not reset here, and
                            // returning from collect skips rendering views that are being left.
                            if (error is ErrorType.ErrorForbidden) {
                                findNavController().navigate(
                                    R.id.action_to_login_fragment,
                                    AuthFragmentArgs(
                                        skipInitialScreen = true,
                                        infoMessage = getString(R.string.error_something_went_wrong)
                                    ).toBundle()
                                )
                                return@collect
                            } else {
                                handleError(error)
                                // Clearing the error right after handling it stops the same error
                                // being shown again on the next emission or restart. Rendering
                                // then continues below with the rest of the state.
                                viewModel.resetErrorState()
                            }
                        } else if (state.isComplete) {
                            // The shared data is refreshed and the cached home data cleared before
                            // navigating, so the home screen starts from fresh data. The back
                            // stack is cleared so back cannot return to this flow.
                            mainViewModel.initTeamsAndUsers(true)
                            mainViewModel.getFeatureAccess(true)
                            mainViewModel.clearHomeCashedData()
                            goToHomeFragmentAndClearBackStack(findNavController())
                            return@collect
                        }

                        // A null error clears the field's error text. Fields are disabled while a
                        // request runs.
                        binding.organization.error =
                            state.organizationInputError?.asString(requireContext())
                        binding.organization.isEnabled = !state.isLoading

                        binding.name.error = state.nameInputError?.asString(requireContext())
                        binding.name.isEnabled = !state.isLoading

                        binding.continueButton.setShowProgress(
                            showProgress = state.isLoading,
                            buttonText = R.string.button_continue
                        )

                        // The email is rewritten from state on every emission.
                        binding.email.setText(state.email)

                        // When userDetails is null the avatar is left as it was. A missing name
                        // becomes an empty string.
                        state.userDetails?.let {
                            AvatarViewUtil.configureAvatarView(
                                0L,
                                it.name ?: "",
                                it.photoBackgroundColor,
                                it.photoUrl,
                                binding.profileImage
                            )
                        }

                        // The terms section, checkbox state and error styling all follow state, so
                        // the checkbox listener's change comes back here as the checked value.
                        binding.touLayout.isVisible = state.cakeTOURequired

                        binding.cakeTermsOfUseCheckbox.let {
                            it.isChecked = state.cakeTermsAndConditionsChecked
                            it.isEnabled = !state.isLoading
                            it.isErrorShown = state.cakeTOUError != null
                        }

                        state.cakeTOUError?.let {
                            binding.checkBoxErrorMessage.text = it.asString(requireContext())
                            binding.checkBoxErrorMessage.visibility = View.VISIBLE
                        } ?: kotlin.run {
                            // INVISIBLE rather than GONE keeps the message's space, so the layout
                            // does not shift when an error appears.
                            binding.checkBoxErrorMessage.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.nameInputState.collect {
                    // Null emissions are ignored. Only the first non-null value is written, with
                    // the cursor moved to its end. setText fires the text watcher, so the view
                    // model receives the same value back through enteredName.
                    it?.let { nameInDatabase ->
                        if (!nameInitialized) {
                            nameInitialized = true
                            binding.name.editText?.setText(nameInDatabase)
                            binding.name.editText?.setSelection(nameInDatabase.length)
                        }
                    }
                }
            }
        }

        // Same one-time prefill as the name, applied to the organization field.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.organizationInputState.collect {
                    it?.let { organizationInDatabase ->
                        if (!orgNameInitialized) {
                            orgNameInitialized = true
                            binding.organization.editText?.setText(organizationInDatabase)
                            binding.organization.editText?.setSelection(organizationInDatabase.length)
                        }
                    }
                }
            }
        }

    }

    private fun configureUI() {

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.title = this.getString(R.string.toolbar_title_cancel)

        with(binding) {
            title.text = getString(R.string.welcome_back_to_valvivik)

            continueButton.setOnClickListener {
                it.hideKeyboard()
                // validate runs first so errors are shown even while loading. createAccount is
                // called only when the input is valid and no request is running, which blocks
                // duplicate submissions.
                if (viewModel.validate() && !viewModel.stateFlow.value.isLoading)
                    viewModel.createAccount()
            }

            rootCL.setOnClickListener {
                // Clearing focus here fires the focus listener below, which validates the field
                // that was being edited.
                root.focusedChild?.clearFocusAndHideKeyboard()
            }

            // One watcher serves both inputs; afterTextChanged tells them apart by matching the
            // Editable by identity against each field's text.
            val textTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    when {
                        // The comparison is by identity, so two fields holding equal text are
                        // still told apart. Each branch forwards the whole text.
                        editable === organization.editText?.text -> viewModel.enteredOrganization(
                            editable.toString()
                        )
                        editable === name.editText?.text -> viewModel.enteredName(editable.toString())
                    }
                }
            }
            organization.editText?.addTextChangedListener(textTextWatcher)
            name.editText?.addTextChangedListener(textTextWatcher)

            val textFocusListener = View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    when (view) {
                        organization.editText -> viewModel.validateOrganization()
                        name.editText -> viewModel.validateName()
                    }
                }
            }
            organization.editText?.onFocusChangeListener = textFocusListener
            name.editText?.onFocusChangeListener = textFocusListener

            binding.cakeTermsOfUseCheckbox.setOnCheckedChangeListener { _, isChecked ->
                root.focusedChild?.clearFocusAndHideKeyboard()
                viewModel.cakeTermsChecked(isChecked)
            }

            // Opens the terms link in a custom tab, with the root view passed along to the helper.
            binding.cakeTermsOfUseLink.setSafeOnClickListener(true) {
                requireContext().openCustomTab(
                    url = getString(R.string.cake_terms_link),
                    view = binding.root,
                )
            }

        }
    }
}
