/*
 * Edits a field's description: every change in the text box goes to the view model through
 * textEntered, and a collector on stateFlow redraws the progress bar, hint, text and the
 * discard/save controls from each state. saveChanges rejects text over the limit locally before
 * asking the view model to save. When a later state reports descriptionChanged, the fragment posts
 * a result under FIELD_DESCRIPTION_REQUEST_KEY and navigates up. If viewModel.canEdit is false,
 * the text box is read-only and the editing controls are hidden.
 */
package com.valvivik.android.ui.board.fields.description

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentFieldDescriptionBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.isLandscape
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.setCursorAndShowKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FieldDescriptionFragment :
    Hilt_FieldDescriptionFragment<FragmentFieldDescriptionBinding>() {

    companion object {
        /**
         * The caller listens on this key to learn that the description was saved.
         */
        const val FIELD_DESCRIPTION_REQUEST_KEY = "FIELD_DESCRIPTION_REQUEST_KEY"

        /**
         * This boolean is only ever put as true, just before navigating up.
         */
        const val FIELD_DESCRIPTION_RESULT_FIELD_DESCRIPTION_CHANGED = "FIELD_DESCRIPTION_CHANGED"

        /**
         * Compared with the raw text length in saveChanges: 500 characters pass, while 501 shows a
         * snackbar and nothing is saved.
         */
        const val MAXIMUM_CHARACTERS_FOR_DESCRIPTION = 500
    }

    internal val viewModel: FieldDescriptionViewModel by viewModels()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFieldDescriptionBinding = FragmentFieldDescriptionBinding.inflate(
        inflater, container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stateFlow = viewModel.stateFlow

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menuOptionDiscard -> {
                    viewModel.discard()

                    // The state is read right after discard and pushed into the text box with the
                    // cursor at the end. The collector below rewrites the box only when state and
                    // text differ.
                    val description = viewModel.stateFlow.value.description
                    binding.text.setText(description)
                    binding.text.setSelection(description.length)
                }

                R.id.menuOptionSave -> {
                    saveChanges()
                }
            }
            true
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED and restarts on return, so the
            // latest state is applied again after the view comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    binding.progressBar.root.isVisible = state.isLoading

                    // Errors and descriptionChanged act as one-shot flags, each reset as soon as
                    // it is seen so a restarted collection won't repeat it. An error takes
                    // precedence if both are set.
                    if (state.errorType != null) {
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    } else if (state.descriptionChanged) {
                        viewModel.resetDescriptionChanged()

                        val result = Bundle()
                        result.putBoolean(
                            FIELD_DESCRIPTION_RESULT_FIELD_DESCRIPTION_CHANGED,
                            true
                        )

                        setFragmentResult(FIELD_DESCRIPTION_REQUEST_KEY, result)
                        findNavController().navigateUp()
                        // Skips the rest of the drawing because the fragment is leaving.
                        return@collect
                    }

                    if (state.isLoading)
                        binding.text.hint = ""
                    else
                        binding.text.setHint(R.string.field_description_hint)

                    // Rewriting only on a mismatch keeps the cursor in place while typing, since
                    // textEntered feeds the same text back through state. An empty description is
                    // always rewritten so the keyboard opens on a blank field.
                    if (state.description != binding.text.text.toString() ||
                        state.description.isEmpty()
                    ) {
                        binding.text.setText(state.description)
                        binding.text.setSelection(state.description.length)

                        binding.text.setCursorAndShowKeyboard()
                    }

                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).run {
                        isVisible = viewModel.canEdit
                        // Discard is usable only when the state allows saving and nothing is
                        // loading.
                        isEnabled = state.saveEnabled && !state.isLoading
                        colorizeMenuItem(requireContext(), R.string.menu_discard, R.color.seed)
                    }

                    // In landscape the toolbar's save item is used and the action button is left
                    // INVISIBLE, keeping its space. In portrait the button is GONE for read-only
                    // users.
                    if (requireActivity().isLandscape()) {
                        binding.toolbar.menu.findItem(R.id.menuOptionSave).run {
                            isVisible = viewModel.canEdit
                            isEnabled = state.saveEnabled && !state.isLoading
                            colorizeMenuItem(requireContext(), R.string.menu_save, R.color.seed)
                        }

                        binding.action.visibility = View.INVISIBLE
                    } else {
                        binding.action.visibility = if (viewModel.canEdit) View.VISIBLE else View.GONE
                        binding.action.isEnabled = state.saveEnabled && !state.isLoading
                    }
                }
            }
        }

        if (!viewModel.canEdit) {
            binding.text.isEnabled = false
            // Removing the key listener as well as disabling the box blocks typing.
            binding.text.keyListener = null
        }

        binding.text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { /* no-op */
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { /* no-op */
            }

            override fun afterTextChanged(s: Editable?) {
                // Also fires for the collector's and discard's setText calls.
                viewModel.textEntered(s.toString())
            }
        })

        binding.action.setOnClickListener {
            saveChanges()
        }
    }

    fun saveChanges() {
        val text = binding.text.text.toString()

        if (text.length > MAXIMUM_CHARACTERS_FOR_DESCRIPTION) {
            binding.root.makeSnackbar(getString(R.string.error_description_too_long))
                .setAnchorView(binding.action)
                .show()

            return
        }

        // Launched in the activity's scope rather than the view's, so leaving this screen does not
        // cancel the save.
        requireActivity().lifecycleScope.launch {
            viewModel.saveChanges(text)
        }
    }
}
