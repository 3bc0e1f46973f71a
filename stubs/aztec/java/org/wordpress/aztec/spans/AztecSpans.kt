// Stand-in for the Aztec editor's span types (org.wordpress.aztec.spans), which no registry serves: the inline spans
// (IAztecInlineSpan: styles, links; the app's mention and emoji spans) and the paragraph spans (IAztecBlockSpan:
// quote, pre, headings, list items) that AztecText shows and writes back as HTML.
package org.wordpress.aztec.spans

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan
import android.text.style.URLSpan
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecTextFormat

/** A span written as an inline element: <TAG attributes>text</TAG>. */
interface IAztecInlineSpan {
    var attributes: AztecAttributes
    val TAG: String
}

/** A span over whole paragraphs, written as a block element. */
interface IAztecBlockSpan {
    var attributes: AztecAttributes
    val TAG: String
}

/**
 * One class serves every inline style here, unlike Aztec, which has a separate span class for each
 * style, such as AztecStyleBoldSpan.
 */
class AztecStyleSpan @JvmOverloads constructor(
    val format: AztecTextFormat,
    override val TAG: String = format.tag,
    override var attributes: AztecAttributes = AztecAttributes(),
) : MetricAffectingSpan(), IAztecInlineSpan {
    override fun updateMeasureState(paint: TextPaint) = style(paint, false)

    override fun updateDrawState(paint: TextPaint) = style(paint, true)

    private fun style(paint: TextPaint, draw: Boolean) {
        when (format) {
            AztecTextFormat.FORMAT_BOLD -> addStyle(paint, Typeface.BOLD)
            AztecTextFormat.FORMAT_ITALIC -> addStyle(paint, Typeface.ITALIC)
            AztecTextFormat.FORMAT_UNDERLINE -> if (draw) paint.isUnderlineText = true
            AztecTextFormat.FORMAT_STRIKETHROUGH -> if (draw) paint.isStrikeThruText = true
            AztecTextFormat.FORMAT_CODE -> {
                paint.typeface = Typeface.MONOSPACE
                if (draw) paint.bgColor = CODE_BACKGROUND
            }
            else -> {}
        }
    }
}

class AztecURLSpan @JvmOverloads constructor(url: String, override var attributes: AztecAttributes = AztecAttributes()) :
    URLSpan(url), IAztecInlineSpan {
    override val TAG: String = "a"

    init {
        if (attributes.getIndex("href") < 0) attributes.setValue("href", url)
    }
}

/**
 * One paragraph's format: a quote (bar at the start), pre (monospace), a heading (larger, bold) or a list item at a
 * nesting level (bullet, number or checkbox in the leading margin).
 */
class AztecBlockSpan @JvmOverloads constructor(
    val format: AztecTextFormat,
    val level: Int = 1,
    var checked: Boolean = false,
    override var attributes: AztecAttributes = AztecAttributes(),
) : MetricAffectingSpan(), LeadingMarginSpan, IAztecBlockSpan {
    override val TAG: String get() = format.tag

    fun copy(): AztecBlockSpan = AztecBlockSpan(format, level, false, AztecAttributes(attributes))

    override fun updateMeasureState(paint: TextPaint) = style(paint)

    override fun updateDrawState(paint: TextPaint) = style(paint)

    private fun style(paint: TextPaint) {
        if (format.isHeading) {
            paint.textSize *= HEADING_SCALE[format.ordinal - AztecTextFormat.FORMAT_HEADING_1.ordinal]
            addStyle(paint, Typeface.BOLD)
        } else if (format == AztecTextFormat.FORMAT_PREFORMAT) {
            paint.typeface = Typeface.MONOSPACE
        }
    }

    override fun getLeadingMargin(first: Boolean): Int = when {
        format.isList -> level * INDENT
        format == AztecTextFormat.FORMAT_QUOTE -> INDENT / 2
        else -> 0
    }

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?,
    ) {
        val style = p.style
        val color = p.color
        if (format == AztecTextFormat.FORMAT_QUOTE) {
            p.style = Paint.Style.FILL
            p.color = p.color and 0x00FFFFFF or 0x66000000
            val left = if (dir > 0) x.toFloat() else x - QUOTE_BAR
            c.drawRect(left, top.toFloat(), left + QUOTE_BAR, bottom.toFloat(), p)
        } else if (format.isList && first && text is Spanned && text.getSpanStart(this) == start) {
            val left = if (dir > 0) x + (level - 1) * INDENT.toFloat() else x - level * INDENT.toFloat()
            when (format) {
                AztecTextFormat.FORMAT_UNORDERED_LIST -> c.drawText("\u2022", left + INDENT / 3f, baseline.toFloat(), p)
                AztecTextFormat.FORMAT_ORDERED_LIST -> c.drawText("${number(text)}.", left + INDENT / 6f, baseline.toFloat(), p)
                else -> {
                    val size = p.textSize * 0.8f
                    val l = left + INDENT / 6f
                    val t = baseline - size
                    p.style = Paint.Style.STROKE
                    p.strokeWidth = size / 8
                    c.drawRect(l, t, l + size, baseline.toFloat(), p)
                    if (checked) {
                        c.drawLine(l + size * 0.2f, t + size * 0.5f, l + size * 0.45f, t + size * 0.8f, p)
                        c.drawLine(l + size * 0.45f, t + size * 0.8f, l + size * 0.85f, t + size * 0.2f, p)
                    }
                }
            }
        }
        p.style = style
        p.color = color
    }

    /** Place of this item among the items of its list (same level, no other list or paragraph between). */
    private fun number(text: Spanned): Int {
        var n = 1
        var start = text.getSpanStart(this)
        while (start > 0) {
            val previous = text.getSpans(start - 1, start - 1, AztecBlockSpan::class.java)
                .firstOrNull { it.format.isList && text.getSpanEnd(it) == start } ?: break
            if (previous.level < level || previous.level == level && previous.format != format) break
            if (previous.level == level) n++
            start = text.getSpanStart(previous)
        }
        return n
    }
}

private val DENSITY = Resources.getSystem().displayMetrics.density
private val INDENT = (24 * DENSITY).toInt()
private val QUOTE_BAR = 3 * DENSITY
private val HEADING_SCALE = floatArrayOf(1.6f, 1.4f, 1.25f, 1.1f, 1f, 0.9f)
private const val CODE_BACKGROUND = 0x33888888

private fun addStyle(paint: TextPaint, style: Int) {
    val old = paint.typeface ?: Typeface.DEFAULT
    val wanted = old.style or style
    val typeface = Typeface.create(old, wanted)
    val missing = wanted and typeface.style.inv()
    if (missing and Typeface.BOLD != 0) paint.isFakeBoldText = true
    if (missing and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
    paint.typeface = typeface
}
