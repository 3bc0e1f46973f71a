package org.wordpress.aztec.watchers

import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import java.lang.ref.WeakReference
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.spans.ValvivikMentionSpan

/**
 * A [TextWatcher] that handles deleting mentions: when text touching a [ValvivikMentionSpan] is removed,
 * the whole span is marked for deletion.
 */
class MentionTextWatcher(aztecText: AztecText) : TextWatcher {
    companion object {
        fun install(text: AztecText) {
            text.addTextChangedListener(MentionTextWatcher(text))
        }
    }

    /**
     * A weak reference means the watcher never keeps the view alive. Every callback returns early
     * once the view has been collected.
     */
    private val aztecTextRef: WeakReference<AztecText> = WeakReference(aztecText)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        val aztecText = aztecTextRef.get() ?: return

        if (aztecText.isTextChangedListenerDisabled) {
            return
        }

        // The cast throws if the watched text is not a Spannable.
        val spannable = s as Spannable
        markSpans(spannable, count, after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val aztecText = aztecTextRef.get() ?: return

        if (aztecText.isTextChangedListenerDisabled) {
            return
        }
    }

    override fun afterTextChanged(s: Editable?) {
        val aztecText = aztecTextRef.get() ?: return

        if (aztecText.isTextChangedListenerDisabled) {
            return
        }
    }

    /**
     * Keeps track of a [ValvivikMentionSpan] and its position in the owning [Spannable].
     */
    private data class MentionSpanPosition(val mentionSpan: ValvivikMentionSpan, val start: Int, val end: Int)

    private fun getMentionSpanEndingAt(text: Editable?, index: Int): MentionSpanPosition? {
        if (text == null) {
            return null
        }

        val spans = text.getSpans(0, text.length, ValvivikMentionSpan::class.java)
        for (span in spans ?: emptyArray()) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)

            // The start is exclusive and the end inclusive, so a caret just after a mention, or
            // inside it, matches. The first matching span in getSpans order wins.
            if (start < index && index <= end) {
                return MentionSpanPosition(span, start, end)
            }
        }

        return null
    }

    /**
     * When a deletion touches a mention, marks the whole mention for deletion.
     */
    private fun markSpans(s: Spannable, count: Int, after: Int) {
        // Uses the caret position rather than the changed range start, so the mention found
        // depends on where the selection sits before the edit. With no live view it falls back to
        // 0.
        val selectionPoint = aztecTextRef.get()?.selectionStart ?: 0
        val mentionSpanPosition = getMentionSpanEndingAt(aztecTextRef.get()?.text, selectionPoint)

        // Runs when one character is replaced by nothing (count == after + 1) or any range is
        // removed with nothing inserted (after == 0). Typing a character (count 0, after 1) never
        // marks a mention.
        if ((count == after + 1 || after == 0) && mentionSpanPosition != null) {
            TextDeleter.mark(s, mentionSpanPosition.start, mentionSpanPosition.end)
        }
    }
}
