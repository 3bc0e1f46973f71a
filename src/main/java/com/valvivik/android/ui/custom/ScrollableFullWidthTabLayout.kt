/*
 * Forces tabs into scrollable mode, and before each measure pass gives every tab a minimum width
 * equal to an even share of the screen width minus the left padding. A few tabs then fill the
 * screen, while many tabs exceed the width and scroll.
 */
package com.valvivik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class ScrollableFullWidthTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        tabMode = MODE_SCROLLABLE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        tabMode = MODE_SCROLLABLE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        tabMode = MODE_SCROLLABLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Give every tab an equal share of the screen width as its minimum width
        val tabStrip = getChildAt(0) as? ViewGroup
        // The tab views are children of the layout's first child, the strip, not of the layout
        // itself.
        val tabCount = tabStrip?.childCount ?: 0
        if (tabCount > 0) {
            val displayMetrics = context.resources.displayMetrics
            val availableWidth = displayMetrics.widthPixels - paddingLeft
            // Integer division drops the remainder: for example, with 1000 px, no padding and 3
            // tabs, each tab gets 333.
            val minWidth = availableWidth / tabCount
            for (i in 0 until tabCount) {
                val tabView = tabStrip?.getChildAt(i)
                tabView?.minimumWidth = minWidth
            }
        }
        // The minimum widths are set before the superclass measures, so that measurement pass
        // already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
