/*
 * Lets the user edit one item attribute's rich text in an Aztec editor and save it through
 * RichTextAttributeViewModel. The view model's text flow loads the editor once, and every later
 * edit goes back to the view model through a TextWatcher. A state collector shows or hides the
 * progress bar, handles errors, enables the discard and save controls and navigates up after a
 * successful save. The base dialog fragment is handed the editor, toolbars, scroll view and
 * listeners through the overridden properties, and the listener roles are filled by the fragment
 * itself.
 */
package com.valvivik.android.ui.richtext_attribute

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.MaterialToolbar
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentRichTextAttributeBinding
import com.valvivik.android.ui.base_richtext.BaseRichTextDialogFragment
import com.valvivik.android.utils.aztecFormattedHtmlToFormattedValvivikHtml
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.isLandscape
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.IHistoryListener
import org.wordpress.aztec.mentions.MentionActionListener
import org.wordpress.aztec.mentions.ValvivikMention
import org.wordpress.aztec.spans.ValvivikMentionSpan
import org.wordpress.aztec.toolbar.AztecToolbar

/**
 * Hilt generates the Hilt_RichTextAttributeFragment superclass, which extends the base rich-text
 * dialog fragment with this binding type.
 */
@AndroidEntryPoint
class RichTextAttributeFragment :
        Hilt_RichTextAttributeFragment<FragmentRichTextAttributeBinding>(),
        AztecText.OnImeBackListener,
        IHistoryListener,
        AztecText.OnTaskItemCheckListener,
        MentionActionListener
{

    // Scoped to this fragment, so its state, including isInitialized, outlives view recreation.
    private val viewModel: RichTextAttributeViewModel by viewModels()
    // Supplies the toolbar title, itemAttributeName, and the boardId used when building mention
    // links.
    private val args: RichTextAttributeFragmentArgs by navArgs()

    // These getters read binding on each access, so the base class may use them only while the
    // view binding exists.
    override val aztecInput: AztecText
        get() = binding.aztecRichText

    override val aztecToolbar: AztecToolbar
        get() = binding.aztecRichTextToolbar

    override val containerToolbar: MaterialToolbar
        get() = binding.toolbar

    override val containerScrollView: ScrollView
        get() = binding.scrollView

    // Each listener property returns this fragment, so Aztec callbacks come to the override
    // methods below.
    override val onImeBackListener: AztecText.OnImeBackListener
        get() = this

    override val historyListener: IHistoryListener
        get() = this

    override val onTaskCheckListener: AztecText.OnTaskItemCheckListener
        get() = this

    override val mentionActionListener: MentionActionListener
        get() = this

    override fun onCreateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?,
    ): FragmentRichTextAttributeBinding {

        return FragmentRichTextAttributeBinding.inflate(
                inflater,
                container,
                false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = args.itemAttributeName.trim()

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuOptionDiscard -> {
                    viewModel.discard()
                    // Discard asks the view model to reset first, then reloads its current text
                    // into the editor, or an empty document when the value is null, and moves the
                    // cursor to the end.
                    aztec.visualEditor.fromHtml(viewModel.textInputFlow.value ?: "")
                    aztec.visualEditor.setSelection(aztec.visualEditor.text.length)
                }
                R.id.menuOptionSave -> {
                    saveChanges()
                }
            }
            true
        }

        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    binding.progressBar.root.isVisible = state.isLoading

                    // The error is cleared right after handling so the next state emission does
                    // not handle it again; navigation after a save happens only when no error is
                    // present.
                    if(state.errorType != null){
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    }
                    else{
                        if(state.savedChanges == true){
                            findNavController().navigateUp()
                        }
                    }


                    // Discard is enabled when either change flag is set and no load is running, so
                    // for isTextChanged false and hasChanges true it is enabled unless isLoading
                    // is true.
                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled = (state.hasChanges || state.isTextChanged) && !state.isLoading
                    // In landscape, saving moves to the toolbar menu item and the bottom action
                    // button is hidden; INVISIBLE keeps its layout space.
                    if(requireActivity().isLandscape()){
                        val saveItem = binding.toolbar.menu.findItem(R.id.menuOptionSave).apply {
                            isVisible = true
                            isEnabled = (state.isTextChanged || state.hasChanges) && !state.isLoading
                        }

                        saveItem.colorizeMenuItem(requireContext(), R.string.menu_save, R.color.seed)

                        binding.action.visibility = View.INVISIBLE
                    }
                    else{
                        binding.action.isEnabled = (state.isTextChanged || state.hasChanges) && !state.isLoading
                    }

                    // When the two flags disagree, hasChanges is set again from the editor's own
                    // change tracking: isTextChanged true with hasChanges false asks the editor
                    // whether it differs from its loaded content.
                    if(state.isTextChanged != state.hasChanges){
                        viewModel.aztecHasChanges(binding.aztecRichText.hasChanges() != AztecText.EditorHasChanges.NO_CHANGES)
                    }
                }
            }
        }

        binding.aztecRichText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Sends the whole editor text on every change, not just the edited range.
                viewModel.textEntered(s.toString())
            }

            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                //Empty on Purpose
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                //Empty on Purpose
            }
        })

        val textInputOwner = viewLifecycleOwner
        textInputOwner.lifecycleScope.launch {
            textInputOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.textInputFlow.collect { initialHtml ->

                    // Load the initial HTML into the editor only once
                    if(!viewModel.isInitialized && initialHtml != null){
                        viewModel.isInitialized = true
                        Log.d("mytag", "init richtext called: $initialHtml")
                        aztec.visualEditor.fromHtml(initialHtml)
                    }
                }
            }
        }

        binding.action.setOnClickListener {
            saveChanges()
        }

    }


    private fun saveChanges() {
        // The editor's HTML is converted to the app's own HTML format before saving.
        val formattedHtml = aztec.visualEditor.toFormattedHtml()
        val valvivikHtml = aztecFormattedHtmlToFormattedValvivikHtml(formattedHtml)
        Log.d("richtext", "New: $valvivikHtml")
        // The save is launched in the activity's lifecycleScope, not the view lifecycle, so it is
        // not cancelled when this fragment's view is destroyed.
        requireActivity().lifecycleScope.launch(){
            viewModel.saveChanges(valvivikHtml)
        }
    }

    override fun onImeBack() {

    }

    override fun onUndo() {

    }

    override fun onRedo() {

    }

    override fun onUndoEnabled() {
        // Change tracking is updated only while resumed, only when text changes are not already
        // flagged and only when the undo history has a valid entry.
        if(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !viewModel.stateFlow.value.isTextChanged){
            if(aztec.visualEditor.history.undoValid())
                viewModel.aztecHasChanges(aztec.visualEditor.hasChanges() != AztecText.EditorHasChanges.NO_CHANGES)
        }

    }

    override fun onRedoEnabled() {

    }

    override fun onTaskItemChecked() {
        // Checking a task item may not pass through the TextWatcher, so the editor's change state
        // is read directly, under the same guards as in onUndoEnabled.
        if(!viewModel.stateFlow.value.isTextChanged && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            viewModel.aztecHasChanges(binding.aztecRichText.hasChanges() != AztecText.EditorHasChanges.NO_CHANGES)
    }

    override fun goToMention(mention: ValvivikMentionSpan) {
        // The span's mention must be a ValvivikMention, otherwise this cast throws
        // ClassCastException.
        val mentionId = (mention.mention as ValvivikMention).id
        // Opens the mentioned item through a deep-link URI built from the view model's spaceId,
        // the board id argument and the mention id.
        findNavController().navigate(Uri.parse("valvivik://spaces/${viewModel.spaceId}/boards/${args.boardId}/views/0/items/$mentionId"))

    }
}
