/*
 * Lets the user write a comment or a reply in a rich-text editor and returns the result to the
 * caller as a fragment result. The view model's state flow enables the send button and loads
 * initial HTML into the editor once, while every edit is sent back to the view model as an event.
 * The send button converts the editor's HTML and posts it with the reply target under the request
 * key, then navigates up. The overridden properties give the base dialog its toolbar, scroll view,
 * editor and listeners, and tapping a mention opens its item through a deep link.
 */
package com.valvivik.android.ui.task.write_comment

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
import com.valvivik.android.databinding.FragmentWriteCommentBinding
import com.valvivik.android.utils.aztecFormattedHtmlToFormattedValvivikHtml
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.AztecText.OnImeBackListener
import org.wordpress.aztec.AztecText.OnTaskItemCheckListener
import org.wordpress.aztec.IHistoryListener
import org.wordpress.aztec.mentions.MentionActionListener
import org.wordpress.aztec.mentions.ValvivikMention
import org.wordpress.aztec.spans.ValvivikMentionSpan
import org.wordpress.aztec.toolbar.AztecToolbar

@AndroidEntryPoint
class WriteCommentDialogFragment :
    Hilt_WriteCommentDialogFragment<FragmentWriteCommentBinding>(),
    OnImeBackListener,
    IHistoryListener,
    OnTaskItemCheckListener,
    MentionActionListener {

    private val viewModel by viewModels<WriteCommentViewModel>()

    private val args: WriteCommentDialogFragmentArgs by navArgs()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWriteCommentBinding {
        return FragmentWriteCommentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty bundle is posted under the request key at creation, so if the user leaves
        // without sending, the receiver gets a bundle with neither the reply id nor the result
        // text; a send later posts a new bundle under the same key.
        setFragmentResult("WRITE_COMMENT_REQUEST_KEY", Bundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return, so
            // the binding is only touched while the view exists.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect {
                    binding.action.isEnabled = it.sendEnabled

                    // The flag is used once: after the HTML is loaded, resetInitState is called so
                    // that a later collection does not reload the initial text over what the user
                    // typed.
                    if (it.shouldInitTextInput) {
                        val text = it.initialTextInput
                        binding.aztecRichText.fromHtml(text)
                        viewModel.resetInitState()
                    }
                }
            }
        }

        // An id of -1 means a new top-level comment, so the default title stays; any other id,
        // such as 15, marks a reply and switches to the reply title.
        if (args.repliesToId != -1L) {
            binding.toolbar.title = getString(R.string.reply_title)
        }

        binding.aztecRichText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The whole editor text is sent on every change, not only the changed part.
                viewModel.onEvent(
                    WriteCommentDialogFragmentEvent.TextEntered(
                        text.toString()
                    )
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.action.setOnClickListener {
            binding.aztecRichText.clearFocusAndHideKeyboard()
            val bundle = Bundle()
            // The id is passed back unchanged, so a new comment returns -1.
            bundle.putLong("WRITE_COMMENT_REPLY_TO_ID_KEY", args.repliesToId)
            // The editor's HTML is converted to the Valvivik format before being returned, so the
            // receiver gets Valvivik HTML rather than Aztec HTML.
            bundle.putString("WRITE_COMMENT_RESULT_KEY", aztecFormattedHtmlToFormattedValvivikHtml(aztec.visualEditor.toFormattedHtml()))

            // The result is posted before navigating up, so it is already waiting when the
            // previous screen comes back.
            setFragmentResult("WRITE_COMMENT_REQUEST_KEY", bundle)
            findNavController().navigateUp()
        }
    }

    /**
     * The base dialog reads its toolbar and scroll view through these getters, and the values come
     * from the current binding.
     */
    override val containerToolbar: MaterialToolbar
        get() = binding.toolbar

    override val containerScrollView: ScrollView
        get() = binding.scrollView

    override val aztecToolbar: AztecToolbar
        get() = binding.aztecRichTextToolbar

    override val aztecInput: AztecText
        get() = binding.aztecRichText

    override val onImeBackListener: OnImeBackListener
        get() = this

    override val historyListener: IHistoryListener
        get() = this

    override val onTaskCheckListener: OnTaskItemCheckListener
        get() = this

    /**
     * The editor needs these listener callbacks, but this dialog ignores all of them.
     */
    override fun onImeBack() = Unit

    override fun onRedo() = Unit

    override fun onUndo() = Unit

    override fun onRedoEnabled() = Unit

    override fun onUndoEnabled() = Unit

    override fun onTaskItemChecked() = Unit

    override fun goToMention(mention: ValvivikMentionSpan) {
        // The cast assumes that every mention span here holds a ValvivikMention; any other type
        // throws ClassCastException.
        val id = (mention.mention as ValvivikMention).id
        val deepLinkUri = Uri.parse("valvivik://spaces/${viewModel.spaceId}/boards/${args.boardId}/views/0/items/$id")
        findNavController().navigate(deepLinkUri)
    }
    /**
     * This dialog handles mention taps itself, through goToMention.
     */
    override val mentionActionListener: MentionActionListener
        get() = this
}
