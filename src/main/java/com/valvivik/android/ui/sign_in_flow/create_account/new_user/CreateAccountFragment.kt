/*
 * Runs the create-account form, where a new user enters a name and organization and accepts the
 * terms. Every edit, focus loss and tap is passed to CreateAccountViewModel. Each emission of the
 * view model's stateFlow redraws the field errors, enabled states, checkbox error, continue-button
 * progress and email. Two more flows prefill the name and organization fields. A forbidden error
 * sends the user to login with an error dialog, and apiCallsDone refreshes shared data on
 * mainViewModel and then goes home with the back stack cleared.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.new_user

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.databinding.FragmentCreateAccountBinding
import com.valvivik.android.ui.auth.AuthFragmentArgs
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.sign_in_flow.login_sign_up.SignupFlowType
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.openCustomTab
import com.valvivik.android.utils.setSafeOnClickListener
import com.valvivik.android.utils.setShowProgress
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CreateAccountFragment :
    Hilt_CreateAccountFragment<FragmentCreateAccountBinding>() {

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives a configuration
     * change but not this screen.
     */
    internal val viewModel: CreateAccountViewModel by viewModels()
    /**
     * flowType arrives as an Int and is compared with SignupFlowType.LOGIN.ordinal in configureUI.
     */
    private val args: CreateAccountFragmentArgs by navArgs()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCreateAccountBinding {
        return FragmentCreateAccountBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The inputs are prefilled only once, from the first non-null value
        var nameLoaded = false
        // These flags are locals of onViewCreated, so a recreated view starts with both false and
        // prefills again.
        var orgLoaded = false

        configureUI()

        val state = viewModel.stateFlow

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view drops below STARTED and starts
            // again when it returns, so the binding is only touched while the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect { state ->
                    if (state.error != null) {
                        // A forbidden error leaves this screen and skips the render below. Any
                        // other error is handled and reset, and then the code falls through and
                        // still renders the fields.
                        when (state.error) {
                            is ErrorType.ErrorForbidden -> {
                                val arguments = AuthFragmentArgs(
                                    showErrorDialog = true,
                                    errorMessage = getString(R.string.error_something_went_wrong)
                                ).toBundle()
                                findNavController().navigate(
                                    R.id.action_to_login_fragment,
                                    arguments
                                )
                                // return@collect ends the handling of this one emission only.
                                // Collection itself keeps running until the lifecycle stops it.
                                return@collect
                            }
                            else -> {
                                handleError(state.error)
                                viewModel.resetErrorState()
                            }
                        }
                    } else if (state.apiCallsDone) {
                        // Teams, users and feature access are force-refreshed and the home cache
                        // is cleared before navigating, so home loads fresh data for the new
                        // account.
                        mainViewModel.initTeamsAndUsers(forceRefresh = true)
                        mainViewModel.getFeatureAccess(forceRefresh = true)
                        mainViewModel.clearHomeCashedData()
                        goToHomeFragmentAndClearBackStack(findNavController())
                        return@collect
                    }

                    binding.organization.error = state.organizationInputError?.asString(requireContext())
                    // Each input is disabled while loading, so its values can't change during the
                    // request.
                    binding.organization.isEnabled = !state.loading

                    binding.name.error = state.nameInputError?.asString(requireContext())
                    binding.name.isEnabled = !state.loading

                    binding.cakeTermsOfUseCheckbox.isChecked = state.cakeTermsAndConditionsChecked
                    binding.cakeTermsOfUseCheckbox.isEnabled = !state.loading
                    // The checkbox error flag and the message under it both follow
                    // cakeTOUInputError. The message is hidden with INVISIBLE rather than GONE, so
                    // it keeps its layout space.
                    binding.cakeTermsOfUseCheckbox.isErrorShown = state.cakeTOUInputError != null
                    if (state.cakeTOUInputError != null) {
                        binding.checkBoxErrorMessage.text = state.cakeTOUInputError.asString(requireContext())
                        binding.checkBoxErrorMessage.visibility = VISIBLE
                    } else {
                        binding.checkBoxErrorMessage.visibility = INVISIBLE
                    }

                    binding.continueButton.setShowProgress(
                        state.loading,
                        R.string.button_continue
                    )
                    // Unlike name and organization, the email is written again on every emission.
                    binding.email.setText(state.email)
                }
            }
        }

        val nameInputState = viewModel.nameInputState
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nameInputState.collect {
                    // For example, a first non-null "Ann" sets the text and puts the cursor at
                    // index 3. That setText also fires the TextWatcher, so enteredName("Ann") is
                    // called. Later emissions are ignored, so typing is never overwritten from
                    // here.
                    if (!nameLoaded && it != null) {
                        nameLoaded = true
                        binding.name.editText?.setText(it)
                        binding.name.editText?.setSelection(it.length)
                    }
                }
            }
        }
        val organizationInputState = viewModel.organizationInputState
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                organizationInputState.collect {
                    // Same one-time prefill as for the name. Its setText fires the watcher, which
                    // calls enteredOrganization.
                    if (!orgLoaded && it != null) {
                        orgLoaded = true
                        binding.organization.editText?.setText(it)
                        binding.organization.editText?.setSelection(it.length)
                    }
                }
            }
        }
    }

    private fun configureUI() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Any flowType other than LOGIN's ordinal, including an unknown value, gets the signup
        // title.
        binding.toolbar.title = if (args.flowType == SignupFlowType.LOGIN.ordinal) {
            getString(R.string.log_in_title)
        } else {
            getString(R.string.signup_title)
        }

        binding.title.text = getString(R.string.create_account_title)
        binding.continueButton.setOnClickListener {
            it.hideKeyboard()
            // The && runs validate() first on every tap, even while loading. createAccount runs
            // only if validation passes and no request is running, so repeated taps don't start a
            // second request.
            if (viewModel.validate() && !viewModel.stateFlow.value.loading) {
                viewModel.createAccount()
            }
        }

        binding.rootCL.setOnClickListener {
            // Focus is cleared only when some child of the root holds focus. Otherwise the tap
            // does nothing.
            binding.root.focusedChild?.let {
                it.clearFocusAndHideKeyboard()
            }
        }

        binding.cakeTermsOfUseCheckbox.setOnCheckedChangeListener { opt, _ ->
            binding.root.focusedChild?.let {
                it.clearFocusAndHideKeyboard()
            }
            // The checked value goes to the view model. The next state emission then writes it
            // back to the checkbox.
            viewModel.cakeTermsChecked(opt.isChecked)
        }

        binding.cakeTermsOfUseLink.setSafeOnClickListener(true) {
            requireContext().openCustomTab(getString(R.string.cake_terms_link), binding.root)
        }

        // beforeTextChanged and onTextChanged are left empty. Only the final text in
        // afterTextChanged is reported.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // One watcher serves both fields. The Editable is matched by identity against each
                // field's text to pick which view model call to make.
                when {
                    p0 === binding.organization.editText?.text -> {
                        viewModel.enteredOrganization(p0.toString())
                    }
                    p0 === binding.name.editText?.text -> {
                        viewModel.enteredName(p0.toString())
                    }
                }
            }
        }

        binding.organization.editText?.addTextChangedListener(textWatcher)
        binding.name.editText?.addTextChangedListener(textWatcher)

        // Validation runs only when a field loses focus (b is false), not on each keystroke. While
        // typing, the view model only gets the text through the watcher.
        val focusChangeListener = View.OnFocusChangeListener { view, b ->
            if (!b) {
                when (view) {
                    binding.organization.editText -> {
                        viewModel.validateOrganization()
                    }
                    binding.name.editText -> {
                        viewModel.validateName()
                    }
                }
            }
        }

        // The same listener is used for both fields. It picks the validation by comparing the view
        // that lost focus with each EditText.
        binding.organization.editText?.setOnFocusChangeListener(focusChangeListener)
        binding.name.editText?.setOnFocusChangeListener(focusChangeListener)
    }
}
