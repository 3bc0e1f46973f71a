/*
 * Runs the screen where a user types or pastes email addresses, which become chips, and picks a
 * member or viewer role before saving the invitations. Text from the input goes through an
 * InputFilter and two TextWatchers. They split it on separators and validate each piece with the
 * view model, then add chips, or clear the text when a free plan's limit is hit. Chips are
 * mirrored in the view model's state, and prepareChips rebuilds them from that state. The snackbar
 * field holds the current message so queued messages, back presses and errors can replace or
 * dismiss it. Back navigation asks for confirmation whenever chips or typed text would be lost.
 */
package com.valvivik.android.ui.invite_members

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.databinding.FragmentInviteMembersBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.dialogs.ConfirmActionDialogFragment
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.addChip
import com.valvivik.android.utils.clearChips
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.clearFocusOnDone
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.markLastChipForRemoval
import com.valvivik.android.utils.removeBannedChips
import com.valvivik.android.utils.removeLastChip
import com.valvivik.android.utils.setCursorAndShowKeyboard
import com.valvivik.android.utils.setCursorAtTheEnd
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlin.math.abs

@AndroidEntryPoint
class InviteMembersFragment : Hilt_InviteMembersFragment<FragmentInviteMembersBinding>(), ConfirmActionDialogFragment.ConfirmActionDialogFragmentListener {

    /**
     * State is read synchronously through stateFlow.value all over this class, so each check sees
     * whatever the last view model call left there.
     */
    internal val viewModel: InviteMembersViewModel by viewModels()

    /**
     * Becomes true after the first backspace on an empty input. It is reset by a second backspace,
     * by typing text, by removing the last chip, or by a split paste.
     */
    private var lastChipMarkedForRemoval = false
    /**
     * Written by the first TextWatcher's onTextChanged and consumed by the second watcher's
     * afterTextChanged, which runs after all onTextChanged calls for the same edit.
     */
    private var userEnteredCommaOrSpace = false
    /**
     * Read by the text watcher and the role listeners; this class never assigns these two flags.
     */
    internal var inviteLimitReached = false
    internal var isUserOnPaidPlan = false

    /**
     * Most recent snackbar; dismissed on back press and replaced by each new message, and
     * showSnackbarMessages compares against it by identity.
     */
    private var snackbar: Snackbar? = null

    /**
     * Created disabled and enabled in onCreate; registering with the fragment as owner limits it
     * to while the fragment is started.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentInviteMembersBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity() as AppCompatActivity
        NavSetupUtil.setupNav(activity, binding.nestedView.toolbar, findNavController())

        binding.nestedView.toolbar.setNavigationOnClickListener {
            handleBackPress()
        }

        // Restores the typed text before the watchers are attached below, so this setText does not
        // trigger chip creation.
        binding.nestedView.inputEditText.setText(viewModel.stateFlow.value.textInput)
        binding.nestedView.inputEditText.setCursorAndShowKeyboard()

        binding.nestedView.action.isEnabled = false

        // Each collector suspends for as long as it runs, so they need separate coroutines; both
        // are cancelled with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            collectInviteMembersStates()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectInviteMembersEvents()
        }

        val filter = InputFilter { source, _, _, _, _, _ ->
            if (source.length > 1) source.trim() else null
        }
        binding.nestedView.inputEditText.filters = arrayOf(filter)

        binding.nestedView.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                userEnteredCommaOrSpace = count == 1 &&
                        ((s?.last() == ',') || (s?.last() == ' '))
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.nestedView.inputEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // All commas and whitespace are stripped and the rest becomes a chip.
                    // Replacing the text re-runs both watchers, and they find no separator left.
                    if (userEnteredCommaOrSpace) {
                        val string = s.replace("[,\\s]".toRegex(), "")
                        binding.nestedView.inputEditText.setTextKeepState(string)
                        viewModel.textEntered(string)
                        addChip()
                        userEnteredCommaOrSpace = false
                    } else {
                        when {
                            s.contains(',') -> {
                                addChipsAndShowErrorMessages(s, ',')
                            }

                            s.contains(' ') -> {
                                addChipsAndShowErrorMessages(s, ' ')
                            }

                            s.contains('\n') -> {
                                addChipsAndShowErrorMessages(s, '\n')
                            }

                            // On a free plan with the limit reached, any non-blank text is cleared
                            // at once. Clearing re-enters this watcher with empty text, which
                            // falls to the else branch.
                            !isUserOnPaidPlan && inviteLimitReached && !s.isBlank() -> {
                                s.clear()
                                val errorMessage = getString(R.string.error_invite_limit_reached)
                                showErrorMessage(errorMessage)
                            }
                            else -> {
                                // Typing after a backspace marked the last chip cancels the
                                // pending removal.
                                if (lastChipMarkedForRemoval && !s.isBlank()) {
                                    lastChipMarkedForRemoval = false
                                    binding.nestedView.tagsChipGroup.markLastChipForRemoval(false)
                                }
                                // Keeps the view model's textInput in step with the field so that
                                // addChip, the role checks and handleBackPress see the current
                                // text.
                                viewModel.textEntered(s.toString().trim())
                            }
                        }
                    }
                }
            }
        })

        binding.root.setOnClickListener {
            binding.nestedView.root.focusedChild?.clearFocusAndHideKeyboard()
        }

        binding.nestedView.inputEditText.clearFocusOnDone()

        // Launched on the activity's scope, so the save is not cancelled when this fragment's view
        // is destroyed.
        binding.nestedView.action.setOnClickListener {
            requireActivity().lifecycleScope.launch {
                saveInviteMembersChanges()
            }
        }

        binding.nestedView.inputEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The IME "next" action turns the current text into a chip; returning true
                // consumes it so focus stays in the field.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    addChip()
                    return true
                }
                return false
            }
        })

        // On an empty input, the first backspace marks the last chip, the second one removes it
        binding.nestedView.inputEditText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only ACTION_DOWN is counted, so one key press is not handled twice. A non-empty
                // field returns false and deletes normally.
                if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
                    when {
                        binding.nestedView.inputEditText.text.isNullOrEmpty() -> {
                            lastChipMarkedForRemoval = if (lastChipMarkedForRemoval) {
                                binding.nestedView.tagsChipGroup.removeLastChip(InviteMembersChipRemovedHandler(this@InviteMembersFragment))
                                false
                            } else {
                                binding.nestedView.tagsChipGroup.markLastChipForRemoval(true)
                                true
                            }
                            return true
                        }

                        else -> {
                            return false
                        }
                    }
                }
                return false
            }
        })

        binding.nestedView.memberOption.setOnClickListener {
            // Paid plans switch roles freely. On a free plan a null counter does nothing. A
            // positive counter allows the switch, zero allows it only while the input is null or
            // blank, and a negative one reports the overflow, e.g. -2 shows "2".
            if (isUserOnPaidPlan) {
                viewModel.changeUserType(UserType.MEMBER)
            } else {
                val membersInvitationsLeftCounter = viewModel.stateFlow.value.membersInvitationsLeftCounter

                membersInvitationsLeftCounter?.let {
                    when {
                        it > 0L -> {
                            viewModel.changeUserType(UserType.MEMBER)
                        }
                        it == 0L -> {
                            if (viewModel.stateFlow.value.textInput?.isBlank() != false) {
                                viewModel.changeUserType(UserType.MEMBER)
                            } else {
                                val errorMessage = getString(R.string.error_member_seats_exceeded, "1")
                                showErrorMessage(errorMessage)
                            }
                        }
                        else -> {
                            val errorMessage = getString(R.string.error_member_seats_exceeded, abs(it).toString())
                            showErrorMessage(errorMessage)
                        }
                    }
                }
            }
        }

        binding.nestedView.viewerOption.setOnClickListener {
            if (isUserOnPaidPlan) {
                viewModel.changeUserType(UserType.VIEWER)
            } else {
                val viewersInvitationsLeftCounter = viewModel.stateFlow.value.viewersInvitationsLeftCounter

                viewersInvitationsLeftCounter?.let {
                    // The viewer-role availability check runs only when the counter is non-null,
                    // and before any counter test.
                    if (!viewModel.stateFlow.value.viewerRoleEnabled) {
                        val errorMessage = getString(R.string.error_viewer_role_not_available_invite)
                        showErrorMessage(errorMessage)
                        return@setOnClickListener
                    }
                    when {
                        it > 0L -> {
                            viewModel.changeUserType(UserType.VIEWER)
                        }
                        it == 0L -> {
                            if (viewModel.stateFlow.value.textInput?.isBlank() != false) {
                                viewModel.changeUserType(UserType.VIEWER)
                            } else {
                                val errorMessage = getString(R.string.error_viewer_seats_exceeded, "1")
                                showErrorMessage(errorMessage)
                            }
                        }
                        else -> {
                            val errorMessage = getString(R.string.error_viewer_seats_exceeded, abs(it).toString())
                            showErrorMessage(errorMessage)
                        }
                    }
                }
            }
        }

        // Runs last so chips restored from state appear once the listeners are in place.
        prepareChips()
    }

    private fun addChipsAndShowErrorMessages(
        editable: Editable,
        separator: Char,
    ) {
        lastChipMarkedForRemoval = false
        binding.nestedView.tagsChipGroup.markLastChipForRemoval(false)

        val list = editable.split(separator).filterNot { it.isBlank() }
        val messages = mutableListOf<InviteMembersResultMessage>()
        val notProcessedData = StringBuilder()

        list.forEach {
            val errorString = viewModel.validate(it.trim())?.asString(requireContext())
            if (errorString == null) {
                viewModel.textEntered(it.trim())
                addChip()
            } else {
                messages.add(
                    InviteMembersResultMessage(
                        message = UIText.DynamicString(errorString),
                    ),
                )
                notProcessedData.append(it.trim())
            }
        }

        // Errors are shown one after another rather than each replacing the previous one.
        showSnackbarMessages(messages)

        // Setting the leftover text re-runs the watchers; with no separator left it takes the
        // plain-text branch.
        binding.nestedView.inputEditText.setText(notProcessedData)
        binding.nestedView.inputEditText.setCursorAtTheEnd()
    }

    /**
     * Reads the state right after textEntered, so it uses the inputError and textInput that call
     * left. An error or blank text shows a short snackbar and returns false. Otherwise the text is
     * added to the view model and the chip group and the field is cleared, which re-fires the
     * watchers with empty text.
     */
    private fun addChip(): Boolean {
        viewModel.stateFlow.value.inputError?.let {
            snackbar = binding.root.makeSnackbar(it.asString(requireContext()), Snackbar.LENGTH_SHORT)
                .setAnchorView(binding.nestedView.action)
            snackbar?.show()
            return false
        }
        val textInput = viewModel.stateFlow.value.textInput
        return if (!textInput.isNullOrBlank()) {
            viewModel.addChip(viewModel.stateFlow.value.textInput.toString().trim())
            addChipToGroup(viewModel.stateFlow.value.textInput.toString().trim())
            binding.nestedView.inputEditText.text?.clear()
            true
        } else {
            snackbar = binding.root.makeSnackbar(getString(R.string.cant_add_empty_email), Snackbar.LENGTH_SHORT)
                .setAnchorView(binding.nestedView.action)
            snackbar?.show()
            false
        }
    }

    /**
     * Clears first so that rebuilding after view recreation does not duplicate chips.
     */
    private fun prepareChips() {
        binding.nestedView.tagsChipGroup.clearChips()
        viewModel.stateFlow.value.invitationsList.forEach {
            addChipToGroup(it)
        }
    }

    private fun addChipToGroup(email: String) {
        // The close callback clears the removal mark when the removed chip is the last one, then
        // tells the view model.
        binding.nestedView.tagsChipGroup.addChip(email) {
            if (viewModel.isLastChip(it)) {
                lastChipMarkedForRemoval = false
            }
            viewModel.chipRemoved(it)
        }
    }

    private fun handleBackPress() {
        snackbar?.dismiss()
        // textInput?.isBlank() != false is true for null or blank text, so leaving directly
        // requires no chips and no meaningful text.
        if (viewModel.stateFlow.value.invitationsList.isEmpty() && viewModel.stateFlow.value.textInput?.isBlank() != false) {
            findNavController().navigateUp()
        } else {
            showConfirmDialog()
        }
    }

    private fun showConfirmDialog() {
        val fragment = ConfirmActionDialogFragment.newInstance(
            getString(R.string.discard_changes_title),
            getString(R.string.discard_changes_description),
            R.string.discard_changes_button,
            R.drawable.ic_discard,
        )
        // The tag lookup keeps repeated back presses from stacking a second dialog.
        if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_DIALOG_TAG") == null) {
            fragment.show(childFragmentManager, "CONFIRM_ACTION_DIALOG_TAG")
        }
    }

    /**
     * The user chose to discard, so navigate up without saving.
     */
    override fun actionConfirmed() {
        findNavController().navigateUp()
    }

    override fun handleSpecificError(
        error: ErrorType,
        customParams: Any?,
    ) {
        // Only the caller that flips errorHandled from false to true shows the message, so an
        // error delivered again is not repeated. Any exception while building or showing the
        // snackbar is logged instead of thrown.
        if (error.errorMessage != null && error.errorHandled.compareAndSet(false, true)) {
            try {
                val message = error.errorMessage!!.asString(requireContext())
                snackbar = binding.root.makeSnackbar(message, 5000)
                    .setAnchorView(binding.nestedView.action)
                snackbar?.show()
            } catch (e: Exception) {
                Log.e("base-fragment", "Snackbar exception in invite new members fragment")
            }
        } else {
            Log.e("base-fragment", "Unhandled error in in invite new members fragment.")
        }
    }

    private fun showErrorMessage(message: String) {
        snackbar = binding.root.makeSnackbar(message)
            .setAnchorView(binding.nestedView.action)
        snackbar?.show()
    }

    /**
     * Shows messages[index] for 5000 ms; its dismissal shows index + 1, so three messages appear
     * in turn. The chain stops at the end of the list, when the fragment has no view (snackbar
     * becomes null), or when the field no longer points to the dismissed snackbar. An empty list
     * leaves any current snackbar untouched.
     */
    internal fun showSnackbarMessages(messages: List<InviteMembersResultMessage>, index: Int = 0) {
        if (index < messages.size) {
            val message = messages[index]
            snackbar?.dismiss()
            snackbar = if (isAdded && view != null) {
                binding.root.makeSnackbar(message.message.asString(requireContext()), 5000)
                    .apply {
                        setAnchorView(binding.nestedView.action)
                        // The "remove all invalid emails" action is offered only for the
                        // suspended-email reason with a banned list, and it removes those
                        // addresses from both the chip group and the view model.
                        if (message.reason == InviteMembersViewModel.FailedMessage.EMAIL_SUSPENDED.errorMessage &&
                            message.listOfBannedEmails != null
                        ) {
                            setAction(requireContext().getString(R.string.remove_all_invalid_emails)) {
                                binding.nestedView.tagsChipGroup.removeBannedChips(message.listOfBannedEmails)
                                viewModel.removeBannedEmails(message.listOfBannedEmails)
                            }
                        }
                    }
            } else {
                null
            }
            snackbar?.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    if (snackbar === transientBottomBar) {
                        showSnackbarMessages(messages, index + 1)
                    }
                }
            })?.show()
        }
    }

    /**
     * Runs [block] on the binding while the view exists; the state and event collectors use it.
     */
    internal fun withBinding(block: FragmentInviteMembersBinding.() -> Unit) {
        if (view != null) binding.block()
    }

    /**
     * Reads the field directly and does nothing when it is null or blank. Unlike addChip, it does
     * not check inputError and shows no snackbar for empty text.
     */
    internal fun convertEmailToChip() {
        if (binding.nestedView.inputEditText.text?.isBlank() != false) {
            return
        }
        viewModel.addChip(binding.nestedView.inputEditText.text.toString().trim())
        addChipToGroup(binding.nestedView.inputEditText.text.toString().trim())
        binding.nestedView.inputEditText.text?.clear()
    }
}
