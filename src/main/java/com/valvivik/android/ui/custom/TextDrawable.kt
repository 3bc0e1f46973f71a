/*
 * Fills its shape through the paint ShapeDrawable already owns, then paints one line of text on
 * top with a second, anti-aliased paint that centres it on the current bounds. The Builder keeps
 * text color, typeface, size and upper-casing, and each build call copies them into a new drawable
 * along with an oval or rounded-rectangle shape. Text size is worked out again on every draw, so a
 * drawable with no fixed size follows its bounds.
 */
package com.valvivik.android.ui.custom

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape

/**
 * A shape filled with a color with a short text centred on it, such as initials or an icon-font
 * glyph. Built through [builder]: beginConfig(), the text options, endConfig(), then buildRound or
 * buildRoundRect.
 */
class TextDrawable private constructor(
    shape: Shape,
    private val text: String,
    color: Int,
    private val textColor: Int,
    private val font: Typeface,
    private val fontSize: Int,
) : ShapeDrawable(shape) {

    private val textPaint = Paint().apply {
        isAntiAlias = true
        this.color = textColor
        typeface = font
        textAlign = Paint.Align.CENTER
    }

    init {
        // The shape's fill uses ShapeDrawable's own paint and the text uses textPaint, so the two
        // colors never affect each other.
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        // Without a set size the text takes half the shorter side.
        textPaint.textSize = if (fontSize > 0) fontSize.toFloat() else minOf(r.width(), r.height()) / 2f
        // Ascent is negative and descent positive, so half their sum is how far the text's middle
        // sits from the baseline. For example, ascent -28 and descent 8 give (8 - 28) / 2 = -10,
        // so the baseline lands at centreY + 10.
        val baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint)
    }

    class Builder internal constructor() {
        private var textColor = Color.WHITE
        private var font: Typeface = Typeface.DEFAULT
        /**
         * Any value of 0 or below makes draw size the text from the bounds instead.
         */
        private var fontSize = -1
        private var toUpperCase = false

        fun beginConfig(): Builder = this

        fun endConfig(): Builder = this

        fun textColor(color: Int): Builder = apply { textColor = color }

        /**
         * A null typeface falls back to the default one rather than being stored.
         */
        fun useFont(font: Typeface?): Builder = apply { this.font = font ?: Typeface.DEFAULT }

        fun fontSize(size: Int): Builder = apply { fontSize = size }

        fun toUpperCase(): Builder = apply { toUpperCase = true }

        fun buildRound(text: String, color: Int): TextDrawable = build(OvalShape(), text, color)

        fun buildRoundRect(text: String, color: Int, radius: Int): TextDrawable =
            build(RoundRectShape(FloatArray(8) { radius.toFloat() }, null, null), text, color)

        private fun build(shape: Shape, text: String, color: Int) = TextDrawable(
            shape,
            if (toUpperCase) text.uppercase() else text,
            color,
            textColor,
            font,
            fontSize,
        )
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
