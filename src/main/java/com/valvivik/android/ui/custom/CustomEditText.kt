package com.valvivik.android.ui.custom

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text whose cursor stays where it was instead of being moved when it scrolls out of view.
 */
class CustomEditText : AppCompatEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    // Keeps the cursor where it is instead of moving it into the visible area
    override fun moveCursorToVisibleOffset(): Boolean = false

}
