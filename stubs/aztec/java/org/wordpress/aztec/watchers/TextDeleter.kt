// Stand-in for the Aztec editor's TextDeleter (org.wordpress.aztec.watchers), which no registry serves: text marked
// during an edit (e.g. by MentionTextWatcher, a whole mention) is deleted once the edit is done.
package org.wordpress.aztec.watchers

import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import org.wordpress.aztec.AztecText
import java.lang.ref.WeakReference

class TextDeleter private constructor(aztecText: AztecText) : TextWatcher {
    private class MarkForDeletion

    private val aztecTextRef = WeakReference(aztecText)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(text: Editable) {
        val aztecText = aztecTextRef.get() ?: return
        if (aztecText.isTextChangedListenerDisabled) return
        val marks = text.getSpans(0, text.length, MarkForDeletion::class.java)
        if (marks.isEmpty()) return
        aztecText.disableTextChangedListener()
        try {
            for (mark in marks) {
                val start = text.getSpanStart(mark)
                val end = text.getSpanEnd(mark)
                text.removeSpan(mark)
                if (start in 0 until end) text.delete(start, end)
            }
        } finally {
            aztecText.enableTextChangedListener()
        }
    }

    companion object {
        @JvmStatic
        fun mark(spannable: Spannable, start: Int, end: Int) {
            if (start < end) spannable.setSpan(MarkForDeletion(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        @JvmStatic
        fun install(aztecText: AztecText) {
            aztecText.addTextChangedListener(TextDeleter(aztecText))
        }
    }
}
