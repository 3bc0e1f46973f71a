/*
 * Shows the options screen for one board field, from which the user can configure, describe,
 * rename, duplicate or delete it. The fragment draws the toolbar, the configure button and
 * messages from FieldOptionsViewModel's stateFlow. Each button builds a navigation action from the
 * view model's spaceId, boardId and itemAttributeKey. Results sent back by those destinations
 * under fixed keys are turned into snackbar messages stored in the view model. Deletion runs
 * through a confirmation dialog whose actionConfirmed callback asks the view model to delete; once
 * the state reports fieldDeleted, a result is published for the previous screen and the fragment
 * pops itself.
 */
package com.valvivik.android.ui.board.fields

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.databinding.FragmentFieldOptionsBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.dialogs.ConfirmActionDialogFragment
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.UIText
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Implements the confirm dialog's listener, so actionConfirmed is where a confirmed delete enters
 * this fragment.
 */
@AndroidEntryPoint
class FieldOptionsFragment :
    Hilt_FieldOptionsFragment<FragmentFieldOptionsBinding>(),
    ConfirmActionDialogFragment.ConfirmActionDialogFragmentListener {
    /**
     * The viewModels() delegate scopes the view model to this fragment, so its state survives
     * configuration changes while the fragment stays on the back stack.
     */
    private val viewModel: FieldOptionsViewModel by viewModels()
    /**
     * Holds the field-duplicated snackbar so onDestroyView can dismiss it; it stays null until a
     * duplication result with an id arrives.
     */
    private var snackbar: Snackbar? = null

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentFieldOptionsBinding =
        FragmentFieldOptionsBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to STARTED, so binding is never touched after the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    binding.toolbar.title = it.name
                    // Shows the button only for the six types that have a branch in the configure
                    // click handler below; a type added to one list must be added to the other.
                    // The check reads viewModel.getAttributeType() at the moment of each emission,
                    // not a field of the emitted state.
                    binding.configureField.isVisible =
                        listOf(
                            AttributeType.NUMBER,
                            AttributeType.DATE_TIME,
                            AttributeType.PERSON,
                            AttributeType.TIMELINE,
                            AttributeType.STATUS,
                            AttributeType.TAG,
                        ).any { viewModel.getAttributeType() == it }
                    // The message is a one-shot event: it is cleared right after it is shown, so a
                    // later emission or a restarted collection does not show it twice.
                    if (it.message != null) {
                        binding.root.makeSnackbar(it.message.asString(requireContext()))
                            .show()
                        viewModel.setMessage(null)
                    }
                    // An error takes precedence over deletion, so when both are set the deletion
                    // result and navigation wait for a later emission. The error is also reset
                    // after handling so it is reported only once.
                    if (it.errorType != null) {
                        handleError(it.errorType)
                        viewModel.resetErrorState()
                    } else if (it.fieldDeleted) {
                        // The result is set before navigateUp so the listener on
                        // DELETE_FIELD_REQUEST_KEY receives the deleted flag and the field's last
                        // known name once it starts again.
                        setFragmentResult(
                            FieldOptionsFragment.DELETE_FIELD_REQUEST_KEY,
                            Bundle().apply {
                                putBoolean(FieldOptionsFragment.DELETE_FIELD_RESULT_FIELD_DELETED, true)
                                putString(FieldOptionsFragment.DELETE_FIELD_RESULT_FIELD_NAME, it.name)
                            },
                        )
                        findNavController().navigateUp()
                    }
                }
            }
        }
        binding.configureField.setOnClickListener {
            // The action is null for any other type and also for STATUS or TAG while itemAttribute
            // is still null, and in those cases the click does nothing.
            val action: NavDirections? =
                when (viewModel.getAttributeType()) {
                    AttributeType.NUMBER ->
                        FieldOptionsFragmentDirections.actionFieldOptionsFragmentToNumberConfigFragment(
                            viewModel.spaceId,
                            viewModel.boardId,
                            viewModel.itemAttributeKey,
                        )

                    AttributeType.DATE_TIME ->
                        FieldOptionsFragmentDirections.actionFieldOptionsFragmentToDateConfigFragment(
                            viewModel.spaceId,
                            viewModel.boardId,
                            viewModel.itemAttributeKey,
                        )

                    AttributeType.PERSON ->
                        FieldOptionsFragmentDirections.actionFieldOptionsFragmentToPersonConfigFragment(
                            viewModel.spaceId,
                            viewModel.boardId,
                            viewModel.itemAttributeKey,
                        )

                    AttributeType.TIMELINE ->
                        FieldOptionsFragmentDirections.actionFieldOptionsFragmentToTimelineConfigFragment(
                            viewModel.spaceId,
                            viewModel.boardId,
                            viewModel.itemAttributeKey,
                        )

                    // Status and tag screens need the attribute's id and name as well as its key,
                    // so they can only be opened once itemAttribute has loaded.
                    AttributeType.STATUS -> {
                        viewModel.itemAttribute?.let {
                            FieldOptionsFragmentDirections.actionFieldOptionsFragmentToStatusAttributeConfigurationFragment(
                                spaceId = viewModel.spaceId,
                                boardId = viewModel.boardId,
                                itemAttributeId = it.id,
                                itemAttributeName = it.name,
                                itemAttributeKey = it.key,
                            )
                        }
                    }

                    AttributeType.TAG -> {
                        viewModel.itemAttribute?.let {
                            FieldOptionsFragmentDirections.actionFieldOptionsFragmentToTagAttributeConfigurationFragment(
                                spaceId = viewModel.spaceId,
                                boardId = viewModel.boardId,
                                itemAttributeId = it.id,
                                itemAttributeName = it.name,
                                itemAttributeKey = it.key,
                            )
                        }
                    }

                    else -> null
                }
            if (action != null) {
                navigate(action)
            }
        }

        binding.fieldDescription.setOnClickListener {
            navigate(
                FieldOptionsFragmentDirections.actionFieldOptionsFragmentToFieldDescriptionFragment(
                    viewModel.spaceId,
                    viewModel.boardId,
                    viewModel.itemAttributeKey,
                    true,
                ),
            )
        }

        binding.renameField.setOnClickListener {
            navigate(
                FieldOptionsFragmentDirections.actionFieldOptionsFragmentToRenameFieldFragment(
                    viewModel.spaceId,
                    viewModel.boardId,
                    viewModel.itemAttributeKey,
                ),
            )
        }

        binding.duplicateField.setOnClickListener {
            navigate(
                FieldOptionsFragmentDirections.actionFieldOptionsFragmentToDuplicateFieldFragment(
                    viewModel.spaceId,
                    viewModel.boardId,
                    viewModel.itemAttributeKey,
                ),
            )
        }

        binding.deleteField.setOnClickListener { showDeleteConfirmationDialog() }
        // These string keys must match the ones the rename screen uses when it sends its result.
        // The title changes only when FIELD_RENAMED is true and FIELD_NAME is present; a bundle
        // that is missing the name is ignored.
        setFragmentResultListener("RENAME_FIELD_REQUEST_KEY") { _, bundle ->
            if (bundle.getBoolean("FIELD_RENAMED", false)) {
                bundle.getString("FIELD_NAME")?.let {
                    viewModel.setName(it)
                    viewModel.setMessage(
                        (
                            UIText.StringResource(
                                R.string.field_renamed,
                            )
                        ),
                    )
                }
            }
        }

        // A changed description alters no state here; only the confirmation message is stored for
        // the collector to show.
        setFragmentResultListener("FIELD_DESCRIPTION_REQUEST_KEY") { _, bundle ->
            if (bundle.getBoolean("FIELD_DESCRIPTION_CHANGED", false)) {
                viewModel.setMessage(UIText.StringResource(R.string.filed_description_changed))
            }
        }
        setFragmentResultListener(
            "DUPLICATE_FIELD_REQUEST_KEY",
        ) { _, bundle ->
            if (bundle.getBoolean("FIELD_DUPLICATED", false)) {
                // -1 marks a missing id. For example, a bundle with FIELD_DUPLICATED true but no
                // FIELD_ID gives -1, and no snackbar is shown.
                val duplicatedAttributeId = bundle.getLong("FIELD_ID", -1)
                if (duplicatedAttributeId != -1L) {
                    snackbar =
                        binding.root.makeSnackbar(
                            getString(R.string.field_duplicated),
                        )
                    // The View action can be tapped after the fragment has left the screen. The
                    // isAdded and view checks skip the result and the navigation in that case, and
                    // any exception is swallowed, so the tap then does nothing.
                    snackbar?.setAction(getString(R.string.view)) {
                        try {
                            if (this.isAdded && this.view != null) {
                                setFragmentResult(
                                    VIEW_DUPLICATED_FIELD_KEY,
                                    Bundle().apply {
                                        putBoolean(VIEW_DUPLICATED_FIELD_RESULT_VIEW, true)
                                        putLong(VIEW_DUPLICATED_FIELD_ATTRIBUTE_ID, duplicatedAttributeId)
                                    },
                                )
                                findNavController().navigateUp()
                            }
                        } catch (_: Exception) {
                        }
                    }
                    snackbar?.show()
                }
            }
        }

        // The configuration screens report back under this shared constant; only a true
        // FIELD_CONFIGURED flag produces a message.
        setFragmentResultListener(CONFIGURE_FIELD_REQUEST_KEY) { _, bundle ->
            if (bundle.getBoolean(CONFIGURE_FIELD_RESULT_FIELD_CONFIGURED, false)) {
                viewModel.setMessage(UIText.StringResource(R.string.configuration_updated))
            }
        }
    }

    private fun showDeleteConfirmationDialog() {
        // Reads the current state value directly, so the dialog shows the name as it is at tap
        // time, including a rename already applied through setName.
        val attributeName = viewModel.stateFlow.value.name
        val message = getString(R.string.delete_dialog_desc, attributeName)
        val dialog =
            ConfirmActionDialogFragment.newInstance(
                getString(R.string.delete_field_dialog),
                message,
                R.string.dialog_action_delete,
                R.drawable.ic_delete_dialog,
            )
        // Checking the tag keeps a quick second tap from stacking another dialog; the newly built
        // dialog is simply discarded when one is already showing.
        val existingFragment = childFragmentManager.findFragmentByTag(CONFIRM_DIALOG_TAG)
        if (existingFragment == null) {
            dialog.show(childFragmentManager, CONFIRM_DIALOG_TAG)
        }
    }

    override fun onDestroyView() {
        // Dismissed before the view is torn down so the snackbar attached to this view's root does
        // not outlive it.
        snackbar?.dismiss()
        super.onDestroyView()
    }

    override fun actionConfirmed() {
        // The outcome comes back through stateFlow, as either fieldDeleted or an errorType, and
        // the collector in onViewCreated acts on it.
        viewModel.deleteField()
    }

    /**
     * Request and bundle keys are shared with the fragments that send or receive these results,
     * and their string values must match on both sides; only the dialog tag is private to this
     * class.
     */
    companion object {
        const val DELETE_FIELD_REQUEST_KEY = "DELETE_FIELD_REQUEST_KEY"
        const val DELETE_FIELD_RESULT_FIELD_DELETED = "FIELD_DELETED"
        const val DELETE_FIELD_RESULT_FIELD_NAME = "DELETED_FIELD_NAME"
        const val VIEW_DUPLICATED_FIELD_KEY = "VIEW_DUPLICATED_FIELD_KEY"
        const val VIEW_DUPLICATED_FIELD_RESULT_VIEW = "VIEW_DUPLICATED_FIELD_RESULT_VIEW"
        const val VIEW_DUPLICATED_FIELD_ATTRIBUTE_ID = "ATTRIBUTE_ID"
        const val CONFIGURE_FIELD_REQUEST_KEY = "CONFIGURE_FIELD_REQUEST_KEY"
        const val CONFIGURE_FIELD_RESULT_FIELD_CONFIGURED = "FIELD_CONFIGURED"
        private const val CONFIRM_DIALOG_TAG = "CONFIRM_ACTION_DIALOG_TAG"
    }
}
