/*
 * Drives the sign-up screen: it forwards user input, focus changes and button taps to
 * RegisterViewModel as RegisterEvent values, and renders what the view model sends back. Field
 * errors, the loading state, the register button's enabled flag and the auth provider list come
 * from state flows. One-off results come from an event flow: navigation, snackbars and OAuth
 * launches. An OAuth sign-up goes out through OAuthActivity, and its returned token or error is
 * fed back to the view model as another event. configureUI must run before the collectors start,
 * because it fills the fields and attaches the listeners.
 */
package com.valvivik.android.ui.register

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentRegisterBinding
import com.valvivik.android.ui.adapter.AuthProvidersAdapter
import com.valvivik.android.ui.auth.OAuthActivity
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.tou_acceptance.TOUAcceptanceFragment
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.clearFocusOnDone
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.openCustomTab
import com.valvivik.android.utils.setSafeOnClickListener
import com.valvivik.android.utils.setShowProgress
import com.valvivik.android.utils.themeColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
@Suppress("unused")
class RegisterFragment : BaseFragment<FragmentRegisterBinding>() {

    private val viewModel: RegisterViewModel by viewModels()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. Only RESULT_OK is forwarded, so a cancelled OAuth flow sends
     * no event. Token and error are both null when the result carries no data.
     */
    private val oAuthLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val token = result.data?.getStringExtra("AUTH_TOKEN_EXTRA")
            val error = result.data?.getStringExtra("AUTH_ERROR_EXTRA")
            viewModel.onEvent(RegisterEvent.OAuthRegisterResult(token, error))
        }
    }

    /**
     * Lazy so the adapter is built on first use in configureUI. Tapping a provider asks the view
     * model to start that provider's OAuth sign-up.
     */
    private val authProvidersAdapter by lazy {
        AuthProvidersAdapter { item ->
            viewModel.onEvent(RegisterEvent.OAuthRegister(item))
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRegisterBinding {
        return FragmentRegisterBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureUI()

        // One-off events are handled only while the view is at least STARTED, so navigation and
        // snackbars never run against a stopped view.
        viewModel.event.flowWithLifecycle(
            viewLifecycleOwner.lifecycle,
            Lifecycle.State.STARTED
        ).onEach {
            when (it) {
                is RegisterViewModel.UIEvent.RegistrationSuccess -> {
                    // Branch order decides the destination. An unverified email wins even when
                    // terms are pending. Terms acceptance is shown only if pending terms exist and
                    // none are accepted yet. Everything else goes home. For example,
                    // unverifiedEmail = null, pendingTermsOfUse = "v2" and acceptedTermsOfUse =
                    // null lead to the terms screen. A null unverifiedEmail counts as false.
                    val directions = if (it.unverifiedEmail == true) {
                        mainViewModel.initTeamsAndUsers(forceRefresh = true)
                        mainViewModel.getFeatureAccess(forceRefresh = true)
                        RegisterFragmentDirections.actionRegisterFragmentToEmailVerificationFragment(true)
                    } else if (!it.pendingTermsOfUse.isNullOrEmpty() && it.acceptedTermsOfUse.isNullOrEmpty()) {
                        mainViewModel.getAuthUser(true)
                        mainViewModel.getOrganizationInfo()
                        RegisterFragmentDirections.actionRegisterFragmentToTOUAcceptanceFragment(
                            TOUAcceptanceFragment.TouAcceptanceType.SIGN_UP.ordinal,
                            it.firstTimeAccess,
                            it.authProviderId,
                            true
                        )
                    } else {
                        mainViewModel.initTeamsAndUsers(forceRefresh = true)
                        mainViewModel.getFeatureAccess(forceRefresh = true)
                        RegisterFragmentDirections.actionRegisterFragmentToHomeFragment()
                    }

                    // Runs on every success branch, before navigation, so a stored deeplink intent
                    // is dropped whichever screen comes next.
                    mainViewModel.clearDeeplinkIntent()

                    navigate(directions)
                }

                is RegisterViewModel.UIEvent.ShowSnackbar -> {
                    Snackbar.make(
                        binding?.root!!,
                        it.message,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }

                is RegisterViewModel.UIEvent.OAuthRegister -> {
                    val intent = Intent(requireContext(), OAuthActivity::class.java).apply {
                        // The view model's provider URL gets an extra act=register query
                        // parameter, so OAuthActivity opens it in sign-up mode.
                        putExtra("AUTH_PROVIDER_URL_EXTRA", it.url + "&act=register")
                    }
                    oAuthLauncher.launch(intent)
                }

                is RegisterViewModel.UIEvent.ShowError -> {
                    // Error snackbars differ from ShowSnackbar only in the error background tint
                    // and white text. Their message is a resource-backed value resolved against
                    // the current context.
                    val snackbar = Snackbar.make(
                        binding?.root!!,
                        it.message.asString(requireContext()),
                        Snackbar.LENGTH_SHORT
                    )
                    snackbar.setBackgroundTint(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.error
                        )
                    )
                    snackbar.setTextColor(Color.WHITE)
                    snackbar.show()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Enables or disables the register button from its own flow, separate from the loading
        // spinner driven by registerFragmentStateFlow.
        val registerButtonState = viewModel.registerButtonState
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                registerButtonState.collect { state ->
                    binding?.register?.isEnabled = state
                }
            }
        }

        // Re-renders the whole form on each state. A null error clears the field's error, and
        // every input is disabled while a registration request is loading.
        lifecycleScope.launchWhenStarted {
            viewModel.registerFragmentStateFlow.collect { state ->

                binding?.organization?.error =
                    state.organizationInputError?.asString(requireContext())
                binding?.organization?.isEnabled = !state.registerButtonLoading

                binding?.name?.error =
                    state.nameInputError?.asString(requireContext())
                binding?.name?.isEnabled = !state.registerButtonLoading

                binding?.email?.error =
                    state.emailInputError?.asString(requireContext())
                binding?.email?.isEnabled = !state.registerButtonLoading

                binding?.password?.error =
                    state.passwordInputError?.asString(requireContext())
                binding?.password?.isEnabled = !state.registerButtonLoading

                binding?.register?.setShowProgress(
                    state.registerButtonLoading,
                    R.string.button_sign_up
                )
                // The provider list is replaced on every state emission, not only when providers
                // change.
                authProvidersAdapter.submitList(state.authProviders)
            }
        }
    }

    private fun configureUI() {
        // Builds "<already have an account> <login>" with a single space, then colours only the
        // trailing login word. If the two strings were 24 and 6 characters long, the text would be
        // 31 characters and the span would cover indices 25 to 31.
        val spannableText = SpannableString(
            "${getString(R.string.already_have_an_account)} ${getString(R.string.button_login)}"
        )

        spannableText.setSpan(
            ForegroundColorSpan(
                requireContext().themeColor(android.R.attr.colorPrimary)
            ),
            spannableText.length - getString(R.string.button_login).length,
            spannableText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding?.oAuth2Providers?.adapter = authProvidersAdapter

        binding?.login?.text = spannableText

        // Restores values held by the view model, for example after the view is recreated. This
        // runs before the TextWatcher is attached, so restoring text does not send Entered events
        // back.
        binding?.organization?.editText?.setText(viewModel.organizationInputState.value)
        binding?.name?.editText?.setText(viewModel.nameInputState.value)
        binding?.email?.editText?.setText(viewModel.emailInputState.value)
        binding?.password?.editText?.setText(viewModel.passwordInputState.value)

        binding?.let {
            binding?.login?.setOnClickListener {
                findNavController().navigateUp()
            }
            // Hides the keyboard first. The loading flag is checked again here, so a tap during an
            // in-flight request sends no second Register event.
            binding?.register?.setOnClickListener {
                it.hideKeyboard()
                if (!viewModel.registerFragmentStateFlow.value.registerButtonLoading) {
                    viewModel.onEvent(RegisterEvent.Register)
                }
            }
            // Tapping the background clears focus from the focused field. That triggers the focus
            // listener below, so the field is validated.
            binding?.rootCL?.setOnClickListener {
                (binding?.root?.focusedChild)?.clearFocusAndHideKeyboard()
            }
            binding?.password?.editText?.clearFocusOnDone()
            // Clears focus before reporting the checkbox state, so a field being edited gets its
            // blur validation as well.
            binding?.cakeTermsOfUseCheckbox?.setOnCheckedChangeListener { compoundButton, checked ->
                (binding?.root?.focusedChild)?.clearFocusAndHideKeyboard()
                viewModel.onEvent(RegisterEvent.CakeTermsAndConditionsChecked(checked))
            }
            // Opens the terms URL from string resources in a custom tab, with the root view passed
            // alongside.
            binding?.cakeTermsOfUseLink?.setSafeOnClickListener(true) {
                requireContext().openCustomTab(
                    getString(R.string.cake_terms_link),
                    binding?.root
                )
            }
        }

        // One watcher is shared by all four inputs. It finds the source by matching the changed
        // Editable against each field's current text. Each event carries the new text and whether
        // that field is currently showing an error.
        val textChangeListener = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                when (editable) {
                    binding?.organization?.editText?.text -> {
                        viewModel.onEvent(
                            RegisterEvent.EnteredOrganization(
                                editable.toString(),
                                !(binding?.organization?.error.isNullOrEmpty())
                            )
                        )
                    }

                    binding?.name?.editText?.text -> {
                        viewModel.onEvent(
                            RegisterEvent.EnteredName(
                                editable.toString(),
                                !(binding?.name?.error.isNullOrEmpty())
                            )
                        )
                    }

                    binding?.email?.editText?.text -> {
                        viewModel.onEvent(
                            RegisterEvent.EnteredEmail(
                                editable.toString(),
                                !(binding?.email?.error.isNullOrEmpty())
                            )
                        )
                    }

                    binding?.password?.editText?.text -> {
                        viewModel.onEvent(
                            RegisterEvent.EnteredPassword(
                                editable.toString(),
                                !(binding?.password?.error.isNullOrEmpty())
                            )
                        )
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        }


        // Attached only after the initial setText calls, so only the user's later edits produce
        // events.
        binding?.organization?.editText?.addTextChangedListener(textChangeListener)
        binding?.name?.editText?.addTextChangedListener(textChangeListener)
        binding?.email?.editText?.addTextChangedListener(textChangeListener)
        binding?.password?.editText?.addTextChangedListener(textChangeListener)


        // Validate a field once it loses focus
        val onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                // Only losing focus triggers validation. Gaining focus and views other than the
                // four inputs are ignored.
                when (view) {
                    binding?.organization?.editText -> viewModel.onEvent(RegisterEvent.ValidateOrganizationInput)
                    binding?.name?.editText -> viewModel.onEvent(RegisterEvent.ValidateNameInput)
                    binding?.email?.editText -> viewModel.onEvent(RegisterEvent.ValidateEmailInput)
                    binding?.password?.editText -> viewModel.onEvent(RegisterEvent.ValidatePasswordInput)
                }
            }
        }

        binding?.organization?.editText?.onFocusChangeListener = onFocusChangeListener
        binding?.name?.editText?.onFocusChangeListener = onFocusChangeListener
        binding?.email?.editText?.onFocusChangeListener = onFocusChangeListener
        binding?.password?.editText?.onFocusChangeListener = onFocusChangeListener

    }

}
