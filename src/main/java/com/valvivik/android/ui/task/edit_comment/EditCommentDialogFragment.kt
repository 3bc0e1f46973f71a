/*
 * Lets the user edit an existing comment or reply in an Aztec rich-text editor and hands the
 * edited HTML back to the screen that opened it. Navigation arguments supply the starting content,
 * the comment id and the board id. The view model keeps the text and two change flags, which are
 * fed by a text watcher and by Aztec history and task-check callbacks. The editor is filled once
 * from the view model's text flow, and the action button is enabled only while either flag reports
 * a change. Pressing it posts a fragment result with the comment id and the converted HTML, then
 * navigates up.
 */
package com.valvivik.android.ui.task.edit_comment

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.MaterialToolbar
import com.valvivik.android.ui.base_richtext.BaseRichTextDialogFragment
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentEditCommentBinding
import com.valvivik.android.utils.aztecFormattedHtmlToFormattedValvivikHtml
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.IHistoryListener
import org.wordpress.aztec.mentions.MentionActionListener
import org.wordpress.aztec.mentions.ValvivikMention
import org.wordpress.aztec.spans.ValvivikMentionSpan
import org.wordpress.aztec.toolbar.AztecToolbar

@AndroidEntryPoint
class EditCommentDialogFragment :
    Hilt_EditCommentDialogFragment<FragmentEditCommentBinding>(),
    AztecText.OnImeBackListener,
    IHistoryListener,
    AztecText.OnTaskItemCheckListener,
    MentionActionListener {
    /**
     * These overrides hand the base class the views from this binding.
     */
    override val aztecInput: AztecText
        get() = binding.aztecRichText

    override val aztecToolbar: AztecToolbar
        get() = binding.aztecRichTextToolbar

    override val containerToolbar: MaterialToolbar
        get() = binding.toolbar

    override val containerScrollView: ScrollView
        get() = binding.scrollView

    /**
     * The fragment itself is returned as each editor listener the base class asks for.
     */
    override val onImeBackListener: AztecText.OnImeBackListener
        get() = this

    override val historyListener: IHistoryListener
        get() = this

    override val onTaskCheckListener: AztecText.OnTaskItemCheckListener
        get() = this

    override val mentionActionListener: MentionActionListener
        get() = this

    val viewModel: EditCommentViewModel by viewModels()

    private val args: EditCommentDialogFragmentArgs by navArgs()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentEditCommentBinding =
        FragmentEditCommentBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // One dialog serves both cases; only the title depends on the editReply argument.
        binding.toolbar.title = if (args.editReply) getString(R.string.edit_reply) else getString(R.string.edit_comment)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        val state = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect {
                    // The action button is enabled if either the typed text or the editor's own
                    // change state counts as changed.
                    binding.action.isEnabled = it.isTextChanged || it.hasChanges
                    // When the two flags disagree, the editor is asked directly whether it differs
                    // from its original content, and that answer is sent back as an event.
                    if (it.isTextChanged != it.hasChanges) {
                        viewModel.onEvent(
                            EditCommentDialogFragmentEvent.AztecHasChanges(binding.aztecRichText.hasChanges() != AztecText.EditorHasChanges.NO_CHANGES),
                        )
                    }
                }
            }
        }
        binding.aztecRichText.addTextChangedListener(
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

                override fun afterTextChanged(s: Editable?) {
                    // Every edit sends the whole current text, not only the changed range.
                    viewModel.onEvent(EditCommentDialogFragmentEvent.TextEntered(s.toString()))
                }
            },
        )
        // Seeds the text flow that the collector below reads to fill the editor.
        viewModel.setInitialText(args.content)
        val textFlow = viewModel.textInputFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                textFlow.collect {
                    // Load the initial content into the editor only once
                    if (!viewModel.isInitialized && it != null) {
                        // The flag lives in the view model, which outlives a recreated view, so
                        // returning to this screen does not reload the original text over the
                        // user's edits.
                        viewModel.isInitialized = true
                        aztec.visualEditor.fromHtml(it)
                    }
                }
            }
        }

        binding.action.setOnClickListener {
            val bundle = Bundle()
            // The caller reads these keys from the bundle it receives under the request key below,
            // so the strings must match on both sides.
            bundle.putLong("EDIT_COMMENT_COMMENT_ID", args.commentId)
            bundle.putString(
                "EDIT_COMMENT_RESULT_KEY",
                aztecFormattedHtmlToFormattedValvivikHtml(aztec.visualEditor.toFormattedHtml()),
            )
            setFragmentResult("EDIT_COMMENT_REQUEST_KEY", bundle)
            findNavController().navigateUp()
        }
    }

    override fun onImeBack() {
    }

    override fun onTaskItemChecked() {
        // Task checkbox toggles count as changes only while no text change is recorded yet and
        // only once the fragment is resumed.
        if (!viewModel.stateFlow.value.isTextChanged &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            viewModel.onEvent(
                EditCommentDialogFragmentEvent.AztecHasChanges(
                    binding.aztecRichText.hasChanges() != AztecText.EditorHasChanges.NO_CHANGES,
                ),
            )
        }
    }

    override fun onUndo() {
    }

    override fun onUndoEnabled() {
        // Undo becoming available is treated as a change under the same conditions, and only if
        // the history reports a valid undo.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
            !viewModel.stateFlow.value.isTextChanged &&
            aztec.visualEditor.history.undoValid()
        ) {
            viewModel.onEvent(
                EditCommentDialogFragmentEvent.AztecHasChanges(
                    aztec.visualEditor.hasChanges() != AztecText.EditorHasChanges.NO_CHANGES,
                ),
            )
        }
    }

    override fun onRedo() {
    }

    override fun onRedoEnabled() {
    }

    override fun goToMention(mention: ValvivikMentionSpan) {
        val id = (mention.mention as ValvivikMention).id

        val link = Uri.parse("valvivik://spaces/${viewModel.spaceId}/boards/${args.boardId}/views/0/items/$id")
        findNavController().navigate(link)
    }
}
