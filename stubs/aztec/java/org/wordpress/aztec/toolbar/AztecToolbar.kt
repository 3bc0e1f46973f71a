// Stand-in for the Aztec editor's AztecToolbar and IAztecToolbarClickListener (org.wordpress.aztec.toolbar), which no
// registry serves: a scrolling row of format buttons that toggle their format on the editor's selection, show which
// formats the selection has, and tell the listener; plus link, undo and redo. The task-list button shows once
// enableTaskList() is called.
package org.wordpress.aztec.toolbar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.AztecTextFormat
import org.wordpress.aztec.ITextFormat

/**
 * Of these methods, this stub's toolbar only ever calls onToolbarFormatButtonClicked, since it has
 * no collapse, expand, heading, list, HTML or media buttons; Aztec's toolbar calls the others from
 * those buttons.
 */
interface IAztecToolbarClickListener {
    fun onToolbarCollapseButtonClicked()
    fun onToolbarExpandButtonClicked()
    fun onToolbarFormatButtonClicked(format: ITextFormat, isKeyboardShortcut: Boolean)
    fun onToolbarHeadingButtonClicked()
    fun onToolbarHtmlButtonClicked()
    fun onToolbarListButtonClicked()
    fun onToolbarMediaButtonClicked(): Boolean
}

class AztecToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {
    private val row = LinearLayout(context)
    private val buttons = LinkedHashMap<AztecTextFormat, TextView>()
    private var editor: AztecText? = null
    private var listener: IAztecToolbarClickListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
        format("B", AztecTextFormat.FORMAT_BOLD).setTypeface(null, Typeface.BOLD)
        format("I", AztecTextFormat.FORMAT_ITALIC).setTypeface(null, Typeface.ITALIC)
        format("U", AztecTextFormat.FORMAT_UNDERLINE).paint.isUnderlineText = true
        format("S", AztecTextFormat.FORMAT_STRIKETHROUGH).paint.isStrikeThruText = true
        format("</>", AztecTextFormat.FORMAT_CODE).typeface = Typeface.MONOSPACE
        format("\u201C", AztecTextFormat.FORMAT_QUOTE)
        format("\u2022", AztecTextFormat.FORMAT_UNORDERED_LIST)
        format("1.", AztecTextFormat.FORMAT_ORDERED_LIST)
        format("\u2611", AztecTextFormat.FORMAT_TASK_LIST).visibility = GONE
        format("Link", AztecTextFormat.FORMAT_LINK)
        button("\u21B6") { editor?.undo() }
        button("\u21B7") { editor?.redo() }
    }

    private fun button(label: String, onClick: () -> Unit) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        minWidth = (40 * resources.displayMetrics.density).toInt()
        setPadding(minWidth / 5, minWidth / 5, minWidth / 5, minWidth / 5)
        setOnClickListener { onClick() }
        row.addView(this)
    }

    private fun format(label: String, format: AztecTextFormat) = button(label) {
        editor?.toggleFormatting(format)
        // This is always false here because this stub reads no key shortcuts; Aztec's toolbar also
        // toggles formats on Ctrl key shortcuts and then passes true.
        listener?.onToolbarFormatButtonClicked(format, false)
    }.also { buttons[format] = it }

    fun setEditor(editor: AztecText, listener: IAztecToolbarClickListener?) {
        this.editor = editor
        this.listener = listener
        editor.setToolbar(this)
        refresh()
    }

    fun enableTaskList() {
        buttons[AztecTextFormat.FORMAT_TASK_LIST]?.visibility = VISIBLE
    }

    /** Marks the buttons of the formats the editor's selection has. */
    fun refresh() {
        val styles = editor?.selectedStyles ?: emptyList()
        for ((format, button) in buttons) {
            button.isSelected = format in styles
            button.setBackgroundColor(if (button.isSelected) SELECTED else Color.TRANSPARENT)
        }
    }

    private companion object {
        const val SELECTED = 0x33808080
    }
}
