/*
 * Edits a link's display text and URL by binding two input fields to a view model and reflecting
 * its state on screen. Text watchers push every edit into the view model. The view model's state
 * flow drives the progress bar, button enablement, error handling and the return navigation after
 * a save. Each input flow is copied into its field only on its first non-null value, and save and
 * discard write the view model's current values back into the fields.
 */
package com.valvivik.android.ui.link_attribute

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
import com.valvivik.android.databinding.FragmentLinkAttributeBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.clearFocusOnDone
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.isLandscape
import com.valvivik.android.utils.setCursorAndShowKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LinkAttributeFragment : Hilt_LinkAttributeFragment<FragmentLinkAttributeBinding>() {
    private val viewModel: LinkAttributeViewModel by viewModels()
    private val args: LinkAttributeFragmentArgs by navArgs()

    /**
     * These flags are set on the first non-null emission of each input flow, so later emissions
     * never overwrite what the user is typing.
     */
    private var isTextInitialized = false
    private var isUrlInitialized = false

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLinkAttributeBinding =
        FragmentLinkAttributeBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar title comes from the navigation argument, with surrounding whitespace
        // trimmed.
        binding.toolbar.title = args.itemAttributeName.trim()
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        // Every menu click is reported as handled, including ids not matched below.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menuOptionSave -> saveChanges()
                R.id.menuOptionDiscard -> {
                    // After discarding, the fields are refilled from the view model's values. The
                    // resulting text changes fire the watchers, which send those same values back
                    // to the view model.
                    viewModel.discard()
                    binding.text.editText?.setText(viewModel.displayTextInputFlow.value)
                    binding.url.editText?.setText(viewModel.urlInputFlow.value)
                    (binding.root.focusedChild)?.clearFocusAndHideKeyboard()
                }
            }
            return@setOnMenuItemClickListener true
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    binding.progressBar.root.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                    // An error wins over a completed save within the same emission. Resetting the
                    // error keeps it from being handled again on the next emission or restart.
                    when {
                        state.errorType != null -> {
                            handleError(state.errorType)
                            viewModel.resetErrorState()
                        }
                        state.savedChanges -> {
                            findNavController().navigateUp()
                        }
                    }

                    // In landscape the save action moves into the toolbar and the bottom button is
                    // hidden. INVISIBLE rather than GONE keeps the button's layout space.
                    if (requireActivity().isLandscape()) {
                        val menuItem = binding.toolbar.menu.findItem(R.id.menuOptionSave).apply {
                            isVisible = true
                            // Saving is blocked while loading: saveButtonEnabled true with
                            // isLoading true still gives a disabled item.
                            isEnabled = state.saveButtonEnabled && !state.isLoading
                        }
                        menuItem.colorizeMenuItem(requireContext(), R.string.menu_save, R.color.seed)
                        binding.save.visibility = View.INVISIBLE
                    } else {
                        binding.save.isEnabled = state.saveButtonEnabled && !state.isLoading
                    }

                    // Discard follows the same rule as save and is disabled whenever a load is in
                    // progress.
                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled = state.discardButtonEnabled && !state.isLoading
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.displayTextInputFlow.collect { displayText ->
                    if (!isTextInitialized && displayText != null) {
                        isTextInitialized = true
                        binding.text.editText?.setText(viewModel.displayTextInputFlow.value)
                        binding.text.isEnabled = true
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.urlInputFlow.collect { url ->
                    if (!isUrlInitialized && url != null) {
                        isUrlInitialized = true
                        binding.url.editText?.setText(viewModel.urlInputFlow.value)
                        binding.url.isEnabled = true
                        // Once the URL is filled in, the cursor is placed and the keyboard is
                        // shown again, so the user can edit it right away.
                        binding.url.editText?.setCursorAndShowKeyboard()
                    }
                }
            }
        }

        binding.text.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Programmatic setText calls also pass through here, so the view model sees every
                // value the field shows.
                viewModel.enteredDisplayText(s.toString())
            }
        })

        // The keyboard is requested immediately, before the URL value has arrived.
        binding.url.editText?.setCursorAndShowKeyboard()

        binding.url.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                viewModel.enteredUrl(s.toString())
            }
        })

        binding.save.setOnClickListener {
            saveChanges()
        }

        // Tapping empty layout clears focus and hides the keyboard.
        binding.rootCl.setOnClickListener {
            (binding.root.focusedChild)?.clearFocusAndHideKeyboard()
        }

        // Pressing Done on the URL field ends editing.
        binding.url.editText?.clearFocusOnDone()
    }

    private fun saveChanges() {
        // The save runs in the activity's scope, so it is not cancelled with this view. The lines
        // that follow may run before it completes.
        requireActivity().lifecycleScope.launch { viewModel.saveChanges() }
        binding.text.editText?.setText(viewModel.displayTextInputFlow.value)
        // The URL is written back trimmed, so "  abc  " becomes "abc", and the watcher reports the
        // trimmed value.
        binding.url.editText?.setText(viewModel.urlInputFlow.value?.trim())
        (binding.root.focusedChild)?.clearFocusAndHideKeyboard()
    }
}
