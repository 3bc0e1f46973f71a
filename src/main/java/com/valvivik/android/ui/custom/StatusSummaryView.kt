package com.valvivik.android.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.valvivik.android.utils.ColorsMapper

/**
 * Draws a horizontal bar of coloured segments, one per map entry, laid left to right in the map's
 * iteration order. Each key is mapped to a colour resource through ColorsMapper.
 * setColorPercentages replaces the map and invalidates, so the next draw uses the new values.
 */
class StatusSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint: Paint = Paint()
    private var colorPercentages: Map<String, Float> = emptyMap()

    fun setColorPercentages(colors: Map<String, Float>) {
        this.colorPercentages = colors
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val viewWidth = width.toFloat()
        var startX = 0f

        // Draw one horizontal segment per status, sized by its share of the width
        for ((key, percentage) in colorPercentages.entries) {
            // Percentages are fractions of 1: on a 400 px view, 0.25 spans 100 px. If the
            // fractions add up to less than 1, the right end stays undrawn.
            val endX = startX + (viewWidth * percentage)
            paint.color = ContextCompat.getColor(context, ColorsMapper.getColorRes(key))
            canvas.drawRect(startX, 0f, endX, height.toFloat(), paint)
            startX = endX
        }
    }
}
