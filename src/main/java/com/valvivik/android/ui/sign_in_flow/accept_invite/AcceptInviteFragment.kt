/*
 * Drives the screen where an invited user enters a name and accepts the terms to finish joining.
 * The fragment draws the view model's state, fills the name field once from the view model's
 * stored name, and reacts to one-off accept events. Tapping continue validates through the view
 * model, then builds an AcceptInvitationReq from the navigation arguments and the device locale
 * and time zone. On success it refreshes shared data and resets navigation to home. Some errors
 * send the user to login, and the rest show a snackbar.
 */
package com.valvivik.android.ui.sign_in_flow.accept_invite

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.invitation.AcceptInvitationReq
import com.valvivik.android.data.model.register.Consent
import com.valvivik.android.databinding.FragmentCreateAccountBinding
import com.valvivik.android.ui.auth.AuthFragmentArgs
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.goToHomeFragmentAndClearBackStack
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.openCustomTab
import com.valvivik.android.utils.setSafeOnClickListener
import com.valvivik.android.utils.setShowProgress
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AcceptInviteFragment : Hilt_AcceptInviteFragment<FragmentCreateAccountBinding>() {
    private val viewModel: AcceptInviteViewModel by viewModels()
    private val args: AcceptInviteFragmentArgs by navArgs()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentCreateAccountBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Set per view creation so the field is filled from nameInputState only once; later
        // emissions echo the user's own typing via enteredName and would otherwise reset the text
        // and cursor.
        var nameInitialized = false

        configureUI()

        val stateFlow = viewModel.stateFlow
        // Each collector starts when the view reaches STARTED and is cancelled below it, so
        // binding is only touched while the view is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->

                    binding.root.visibility = if (state.automaticallyAcceptInvite) View.GONE else View.VISIBLE

                    // A null error clears the field's error text, and inputs are disabled while a
                    // request is loading so they can't be edited mid-request.
                    binding.name.error = state.nameInputError?.asString(requireContext())
                    binding.name.isEnabled = !state.loading
                    // CompoundButton fires its change listener only when the value actually
                    // changes, so re-applying the same state does not loop back into
                    // cakeTermsChecked.
                    binding.cakeTermsOfUseCheckbox.isChecked = state.cakeTermsAndConditionsChecked
                    binding.cakeTermsOfUseCheckbox.isEnabled = !state.loading
                    binding.cakeTermsOfUseCheckbox.isErrorShown = state.cakeTOUInputError != null
                    state.cakeTOUInputError?.let {
                        binding.checkBoxErrorMessage.setText(it.asString(requireContext()))
                        binding.checkBoxErrorMessage.visibility = View.VISIBLE
                    } ?: run {
                        // INVISIBLE rather than GONE keeps the message's space reserved, so the
                        // layout does not jump when an error appears.
                        binding.checkBoxErrorMessage.visibility = View.INVISIBLE
                    }

                    binding.continueButton.setShowProgress(
                        state.loading,
                        R.string.button_continue,
                    )

                    binding.email.text = state.email
                }
            }
        }

        val nameInputState = viewModel.nameInputState
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nameInputState.collect {
                    // The first null emission is skipped; the first non-null one, e.g. "Ann", sets
                    // the text and places the cursor at index 3, after the last character.
                    if (!nameInitialized && it != null) {
                        nameInitialized = true
                        binding.name.editText?.setText(it)
                        binding.name.editText?.setSelection(it.length)
                    }
                }
            }
        }

        val acceptInviteEvents = viewModel.acceptInviteEvents
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                acceptInviteEvents.collect { event ->
                    when (event) {
                        is AcceptInviteUIEvent.InvitationAccepted -> {
                            // Shared team, user and feature data is force-refreshed and cached
                            // home data cleared before leaving, so home does not show pre-invite
                            // data.
                            mainViewModel.initTeamsAndUsers(forceRefresh = true)
                            mainViewModel.getFeatureAccess(forceRefresh = true)
                            mainViewModel.clearHomeCashedData()
                            goToHomeFragmentAndClearBackStack(findNavController())
                        }

                        is AcceptInviteUIEvent.InvitationError -> {
                            // Automatic accepts, forbidden and bad-credential errors all go to
                            // login with a generic message instead of a snackbar; return@collect
                            // ends only this event, and collection continues.
                            if (event.automaticallyAcceptInvite ||
                                event.invitationError is ErrorType.ErrorForbidden ||
                                event.invitationError is ErrorType.ErrorBadCredentials
                            ) {

                                // This local args shadows the fragment's navigation args for the
                                // rest of the block.
                                val args =
                                    AuthFragmentArgs(
                                        fromAcceptInvitationError = true,
                                        invitationError = getString(R.string.error_something_went_wrong),
                                    )
                                findNavController().navigate(R.id.action_to_login_fragment, args.toBundle())

                                return@collect
                            }
                            // Falls back to the generic message when the error carries none.
                            makeSnackbar(
                                binding.root,
                                event.invitationError.errorMessage?.asString(requireContext())
                                    ?: getString(R.string.error_something_went_wrong),
                            ).show()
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

        binding.toolbar.title = getString(R.string.action_back)
        binding.organization.visibility = View.GONE
        binding.title.text = getString(R.string.create_account_title)
        binding.continueButton.setOnClickListener {
            hideKeyboard(it)
            // validate runs first so field errors show even during loading; the loading check then
            // blocks a second request while one is in flight.
            if (viewModel.validate() &&
                !viewModel.stateFlow.value.loading
            ) {
                // The same code argument goes into token for deep links and into email_code
                // otherwise, so exactly one of them is set.
                viewModel.acceptInvite(
                    AcceptInvitationReq(
                        token = if (args.isFromDeeplink) args.code else null,
                        slug = args.slug,
                        name = viewModel.nameInputState.value.toString(),
                        language = Locale.getDefault().toLanguageTag(),
                        timezone = ZoneId.systemDefault().id,
                        consents = listOf(Consent.TOU_CAKE_GENERAL_US),
                        email_code = if (!args.isFromDeeplink) args.code else null,
                    ),
                )
            }
        }

        // Tapping the background drops focus, which also fires the name field's focus listener and
        // so runs validateName.
        binding.rootCL.setOnClickListener {
            binding.root.focusedChild?.let { clearFocusAndHideKeyboard(it) }
        }

        // Any focused field loses focus first, so name validation also runs when the box is
        // toggled.
        binding.cakeTermsOfUseCheckbox.setOnCheckedChangeListener { _, isChecked ->
            binding.root.focusedChild?.let { clearFocusAndHideKeyboard(it) }
            viewModel.cakeTermsChecked(isChecked)
        }

        binding.cakeTermsOfUseLink.setSafeOnClickListener(true) {
            requireContext().openCustomTab(getString(R.string.cake_terms_link), binding.root)
        }

        // One watcher serves both fields; afterTextChanged tells them apart by comparing the
        // edited text with the name field's current text.
        val textWatcher =
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    when (editable) {
                        // Only name edits reach enteredName; organization edits match no branch
                        // and are ignored.
                        binding.name.editText?.text -> viewModel.enteredName(editable.toString())
                    }
                }
            }

        binding.organization.editText?.addTextChangedListener(textWatcher)
        binding.name.editText?.addTextChangedListener(textWatcher)

        // Name validation runs only when the field loses focus, not on every keystroke.
        binding.name.editText?.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    when (view) {
                        binding.name.editText -> {
                            viewModel.validateName()
                        }
                    }
                }
            }
    }
}
