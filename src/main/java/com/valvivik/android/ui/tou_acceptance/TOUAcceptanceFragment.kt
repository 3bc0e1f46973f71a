/*
 * Shows a terms-of-use acceptance step after a login or sign-up, collecting a name, an optionally
 * renamed workspace and a checkbox consent, then asking the view model to save them. Listeners
 * push typed text, focus loss and checkbox changes into TOUAcceptanceViewModel, and four flows
 * collected while the view is STARTED push its state back into the views. The previous back stack
 * entry gets "CANCELED" up front and "SUCCESS" only once the view model reports its calls done. On
 * success the fragment refreshes data through mainViewModel and either goes home or navigates up;
 * back press instead logs out.
 */
package com.valvivik.android.ui.tou_acceptance

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentTouAcceptanceBinding
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.openCustomTab
import com.valvivik.android.utils.setSafeOnClickListener
import com.valvivik.android.utils.setShowProgress

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class TOUAcceptanceFragment :
    Hilt_TOUAcceptanceFragment<FragmentTouAcceptanceBinding>() {

    private val viewModel: TOUAcceptanceViewModel by viewModels()

    private val args: TOUAcceptanceFragmentArgs by navArgs()

    /**
     * Created disabled and switched on in onCreate; registering it with the fragment as owner ties
     * it to the fragment's lifecycle, so it intercepts back only for this screen.
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // Back is ignored while a request is loading, so the screen cannot be left
                // mid-request; otherwise it logs out and leaves.
                if (!viewModel.stateFlow.value.loading) {
                    logout()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTouAcceptanceBinding {
        return FragmentTouAcceptanceBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Local to this view creation, so a recreated view prefills again. Within one view they
        // make each prefill run once, so later emissions do not overwrite text the user is
        // editing.
        var prefillDefaultNameDone = false
        var prefillWorkspaceDone = false

        val result =
            findNavController()
                .previousBackStackEntry
                ?.savedStateHandle

        // Written before anything else so that every exit other than success, including back press
        // and logout, leaves "CANCELED" for the previous screen. Nothing is written when there is
        // no previous entry.
        result?.set("AUTH_CHECK_RESULT_KEY", "CANCELED")

        configureUI()

        val validateRegisterState = viewModel.registerButtonState
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The continue button's enabled state follows only this flow; the click handler
                // separately guards against loading.
                validateRegisterState.collect { registerButtonState ->
                    binding.continueButton.isEnabled = registerButtonState
                }
            }
        }

        val state = viewModel.stateFlow

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect { stateValue ->
                    if (stateValue.error != null) {
                        // The error is reset right after handling, so a later emission or a
                        // restart of collection does not show it again.
                        handleError(stateValue.error)
                        viewModel.resetErrorState()
                    } else if (stateValue.apiCallsDone) {
                        // Overwrites the earlier "CANCELED" so the screen being returned to can
                        // read success.
                        result?.set("AUTH_CHECK_RESULT_KEY", "SUCCESS")

                        mainViewModel.getTeams(forceRefresh = true)
                        mainViewModel.getUsers(forceRefresh = true)
                        mainViewModel.getFeatureAccess(forceRefresh = true)
                        mainViewModel.clearHomeCashedData()

                        // A different user or workspace clears the back stack and goes home;
                        // otherwise it returns to the screen that opened this one. Both return
                        // before the view updates below.
                        if (args.differentUserOrWorkspaceLogin) {
                            goToHomeFragmentAndClearBackStack(findNavController())
                            return@collect
                        } else {
                            findNavController().navigateUp()
                            return@collect
                        }
                    }

                    binding.workspace.apply {
                        error = stateValue.workspaceInputError?.asString(requireContext())
                        // Editable only when not loading and the state suggests a rename,
                        // overriding the disable set in configureUI.
                        isEnabled = !stateValue.loading && stateValue.suggestWorkspaceRename
                    }

                    binding.name.apply {
                        error = stateValue.nameInputError?.asString(requireContext())
                        isEnabled = !stateValue.loading
                    }

                    // CompoundButton notifies its listener only when the value actually changes,
                    // so mirroring state here does not loop back into cakeTermsChecked with the
                    // same value.
                    binding.cakeTermsOfUseCheckbox.isChecked =
                        stateValue.cakeTermsAndConditionsChecked

                    with(binding.continueButton) {
                        setShowProgress(
                            stateValue.loading,
                            if (args.type == TouAcceptanceType.LOGIN.ordinal) {
                                R.string.button_login
                            } else {
                                R.string.button_sign_up
                            },
                        )
                    }
                }
            }
        }

        val nameInputState = viewModel.nameInputState
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nameInputState.collect { name ->
                    if (!prefillDefaultNameDone && name != null) {
                        prefillDefaultNameDone = true
                        // setText fires the shared TextWatcher, so the prefilled name is also
                        // passed to enteredName.
                        binding.name.editText?.setText(name)
                    }
                }
            }
        }

        val workspaceInputState = viewModel.workspaceInputState
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                workspaceInputState.collect { workspaceName ->
                    if (!prefillWorkspaceDone && workspaceName != null) {
                        prefillWorkspaceDone = true
                        binding.workspace.editText?.setText(workspaceName)
                    }
                }
            }
        }
    }

    private fun logout() {
        mainViewModel.logout()
        findNavController().navigateUp()
    }

    private fun configureUI() {
        // For example LOGIN with "apple" gives title_continue_with_apple, while an unknown
        // provider gives title_continue for both types.
        if (args.type == TouAcceptanceType.LOGIN.ordinal) {
            binding.title.text =
                when (args.providerId) {
                    "apple" -> getString(R.string.title_continue_with_apple)
                    "googleglobal" -> getString(R.string.title_continue_with_google)
                    else -> getString(R.string.title_continue)
                }
        } else {
            binding.title.text =
                when (args.providerId) {
                    "apple" -> getString(R.string.title_sign_up_with_apple)
                    "googleglobal" -> getString(R.string.title_sign_up_with_google)
                    else -> getString(R.string.title_continue)
                }
        }

        // Disabled until the first state emission decides whether a rename is offered.
        binding.workspace.isEnabled = false

        binding.continueButton.setOnClickListener {
            hideKeyboard(it)
            // Repeated taps during a request are dropped; the keyboard is hidden either way.
            if (!viewModel.stateFlow.value.loading) {
                viewModel.setConsentAndUpdateInfo()
            }
        }

        // Tapping the background passes the root's focused child, if any, to
        // clearFocusAndHideKeyboard, which can trigger the focus-loss validation below.
        binding.rootCL.setOnClickListener {
            (binding.root.focusedChild)?.let {
                clearFocusAndHideKeyboard(it)
            }
        }

        binding.cakeTermsOfUseCheckbox.setOnCheckedChangeListener { _, isChecked ->
            (binding.root.focusedChild)?.let {
                clearFocusAndHideKeyboard(it)
            }

            // Focus is cleared first so a field being edited loses focus, and gets validated,
            // before the consent change is reported.
            viewModel.cakeTermsChecked(isChecked)
        }

        binding.cakeTermsOfUseLink.setSafeOnClickListener(true) {
            openCustomTab(requireContext(), getString(R.string.cake_terms_link), binding.root)
        }

        val onInputTextListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // One watcher serves both fields. The Editable is matched by identity against each
                // field's current text to find which field changed.
                when {
                    // Uses identity, not equality, because both fields could hold equal text.
                    s === binding.workspace.editText?.text -> {
                        viewModel.enteredWorkspace(s.toString())
                    }
                    s === binding.name.editText?.text -> {
                        viewModel.enteredName(s.toString())
                    }
                }
            }
        }

        binding.workspace.editText?.addTextChangedListener(onInputTextListener)
        binding.name.editText?.addTextChangedListener(onInputTextListener)

        val onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                when (view) {
                    // Validation runs only on focus loss, not while typing; the view is matched by
                    // reference to pick the field.
                    binding.workspace.editText -> viewModel.validateWorkspace()
                    binding.name.editText -> viewModel.validateName()
                }
            }
        }

        binding.workspace.editText?.onFocusChangeListener = onFocusChangeListener
        binding.name.editText?.onFocusChangeListener = onFocusChangeListener
    }

    /**
     * Passed through navigation arguments by ordinal (LOGIN is 0, SIGN_UP is 1), so reordering the
     * constants changes how existing arguments are read.
     */
    enum class TouAcceptanceType {
        LOGIN,
        SIGN_UP,
    }
}
