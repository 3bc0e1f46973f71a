/*
 * Edits one text attribute on a screen whose toolbar title comes from the navigation argument, and
 * keeps its data in TextAttributeViewModel. Two flows from the view model drive the screen while
 * the view is at least STARTED. The state flow shows progress, enables the discard and save
 * controls, reports errors and navigates up after a save. The text flow fills the field once. Each
 * edit goes back through textEntered, and saving reads the field's current text and passes it to
 * saveChanges.
 */
package com.valvivik.android.ui.text_attribute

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
import com.valvivik.android.databinding.FragmentTextAttributeBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.clearFocusOnDone
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.isLandscape
import com.valvivik.android.utils.setCursorAndShowKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TextAttributeFragment : Hilt_TextAttributeFragment<FragmentTextAttributeBinding>() {

    private val args: TextAttributeFragmentArgs by navArgs()

    private val viewModel: TextAttributeViewModel by viewModels()

    /**
     * Makes sure the field is filled from textInputFlow only once, so later emissions don't
     * overwrite what the user is typing or move the cursor.
     */
    private var isTextInitialized = false

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTextAttributeBinding {
        return FragmentTextAttributeBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = args.itemAttributeName.trim()
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menuOptionDiscard -> {
                    viewModel.discard()

                    // After discarding, the field is reset to the view model's current text and
                    // the cursor goes to its end, or to 0 when the text is null.
                    val text = viewModel.textInputFlow.value

                    binding.text.setText(text)
                    binding.text.setSelection(text?.length ?: 0)
                }

                R.id.menuOptionSave -> {
                    saveChanges()
                }
            }

            // Returning true reports every menu click as handled, including ids that match neither
            // branch.
            true
        }

        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state: TextAttributeFragmentState ->
                    binding.progressBar.root.isVisible = state.isLoading

                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).apply {
                        // Both save controls follow this same rule: they are usable only when the
                        // text differs from the loaded value and no load or save is running.
                        isEnabled = state.isTextChanged && !state.isLoading
                    }

                    // In landscape the toolbar save item takes over from the bottom button, which
                    // is made INVISIBLE and so still keeps its layout space. In portrait only the
                    // button's enabled state changes.
                    if (requireActivity().isLandscape()) {
                        val menuItem = binding.toolbar.menu.findItem(R.id.menuOptionSave)
                        menuItem.isVisible = true
                        menuItem.isEnabled = state.isTextChanged && !state.isLoading
                        menuItem.colorizeMenuItem(requireContext(), R.string.menu_save, R.color.seed)

                        binding.action.visibility = View.INVISIBLE
                    } else {
                        binding.action.isEnabled = state.isTextChanged && !state.isLoading
                    }

                    // The error is reset right after it is handled, so the next emission doesn't
                    // show it again. Within a single state, an error takes priority over
                    // savedChanges.
                    if (state.errorType != null) {
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    } else if (state.savedChanges) {
                        findNavController().navigateUp()
                    }
                }
            }
        }

        val textInputFlow = viewModel.textInputFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                textInputFlow.collect { text: String? ->
                    if (!isTextInitialized && text != null) {
                        isTextInitialized = true

                        binding.text.setText(text)
                        binding.text.isEnabled = true
                        binding.text.setCursorAndShowKeyboard()
                    }
                }
            }
        }

        binding.text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This fires for programmatic setText calls too, such as the one in the discard
                // branch, so the view model also sees those values.
                viewModel.textEntered(s.toString())
            }
        })

        binding.root.setOnClickListener {
            binding.root.focusedChild?.clearFocusAndHideKeyboard()
        }

        binding.text.clearFocusOnDone()

        binding.action.setOnClickListener {
            saveChanges()
        }
    }

    private fun saveChanges() {
        val text = binding.text.text.toString()

        // Runs in the activity's scope, so the save isn't cancelled if this fragment's view is
        // destroyed while it is still running.
        requireActivity().lifecycleScope.launch {
            viewModel.saveChanges(text)
        }
    }
}
