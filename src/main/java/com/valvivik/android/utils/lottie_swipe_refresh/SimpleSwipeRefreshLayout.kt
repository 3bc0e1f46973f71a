/*
 * A ViewGroup that turns a downward drag on its content into a top offset and lays the indicator
 * out so its bottom edge sits at that offset. On release it snaps back or moves into the
 * refreshing position. Touch handling feeds setOffset, which also drives the progress listeners
 * and relayout. animateOffsetTo moves the offset over 200 ms and is shared by release,
 * startRefreshing and stopRefreshing. While refreshing, touches are ignored until isRefreshing is
 * set to false.
 */
package com.valvivik.android.utils.lottie_swipe_refresh

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.valvivik.android.R
import com.valvivik.android.utils.px

/**
 * Pull-to-refresh container: the first child is the indicator, the last one the content. Pulling
 * the content down while it is scrolled to its top moves the indicator in; letting go past the
 * trigger offset starts refreshing and calls the refresh listener.
 */
open class SimpleSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ViewGroup(context, attrs, defStyle) {

    /**
     * True leaves the content in place under the sliding indicator; false pushes the content down
     * by the offset too.
     */
    private val indicatorOverlay: Boolean
    private val maxOffsetTop: Int
    private val triggerOffsetTop: Int

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val progressListeners = mutableListOf<(Float) -> Unit>()
    private val triggerListeners = mutableListOf<() -> Unit>()
    private var onRefreshListener: (() -> Unit)? = null

    private var downY = 0f
    private var dragging = false
    private var offset = 0
    private var offsetAnimator: ValueAnimator? = null

    private var refreshing = false

    var isRefreshing: Boolean
        get() = refreshing
        set(value) {
            if (value) startRefreshing() else stopRefreshing()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SimpleSwipeRefreshLayout, defStyle, 0)
        indicatorOverlay = a.getBoolean(R.styleable.SimpleSwipeRefreshLayout_indicator_overlay, true)
        maxOffsetTop = a.getDimensionPixelOffset(R.styleable.SimpleSwipeRefreshLayout_max_offset_top, 128.px)
        triggerOffsetTop = a.getDimensionPixelOffset(R.styleable.SimpleSwipeRefreshLayout_trigger_offset_top, 72.px)
        a.recycle()
    }

    fun setOnRefreshListener(listener: () -> Unit) {
        onRefreshListener = listener
    }

    fun addProgressListener(listener: (Float) -> Unit) {
        progressListeners.add(listener)
    }

    fun addTriggerListener(listener: () -> Unit) {
        triggerListeners.add(listener)
    }

    open fun startRefreshing() {
        refreshing = true
        animateOffsetTo(triggerOffsetTop)
    }

    open fun stopRefreshing() {
        refreshing = false
        animateOffsetTo(0)
    }

    /**
     * With a single child there is no indicator, and that child is the content.
     */
    private val indicator: View? get() = if (childCount > 1) getChildAt(0) else null
    private val content: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        for (i in 0 until childCount) {
            // measureChildWithMargins needs MarginLayoutParams, which this class's LayoutParams
            // supply through checkLayoutParams and generateLayoutParams.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        content?.let {
            val top = paddingTop + if (indicatorOverlay) 0 else offset
            it.layout(paddingLeft, top, paddingLeft + it.measuredWidth, top + it.measuredHeight)
        }
        indicator?.let {
            val left = (width - it.measuredWidth) / 2
            // The indicator's bottom edge sits at the offset, so at offset 0 it is above the top.
            // For example, a 48 px indicator at offset 72 has its top 24 px below the padding.
            val top = paddingTop + offset - it.measuredHeight
            it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The drag is left to the content while the content can still scroll up, while the layout
        // is disabled or while it is refreshing.
        if (!isEnabled || refreshing || content?.canScrollVertically(-1) == true) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            // Only a downward move past the touch slop starts a drag; upward moves never do.
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop) dragging = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || refreshing) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            // Travel is measured from the down point, so the first handled move already includes
            // the slop distance.
            MotionEvent.ACTION_MOVE -> {
                // Half the finger's travel, capped at the maximum offset.
                setOffset(((event.y - downY) / 2).toInt().coerceIn(0, maxOffsetTop))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // For example, with a trigger of 72, releasing at 100 fires the trigger listeners,
                // animates back to 72 and then calls the refresh listener. Releasing at 60
                // animates to 0.
                if (offset >= triggerOffsetTop) {
                    triggerListeners.forEach { it() }
                    startRefreshing()
                    onRefreshListener?.invoke()
                } else {
                    animateOffsetTo(0)
                }
            }
        }
        // Claiming every event keeps the rest of the gesture coming here.
        return true
    }

    private fun setOffset(value: Int) {
        offset = value
        // The fraction of the trigger distance, clamped: offset 36 with a trigger of 72 gives 0.5,
        // and anything at or past the trigger gives 1. Animation frames report progress too.
        val progress = (value.toFloat() / triggerOffsetTop).coerceIn(0f, 1f)
        progressListeners.forEach { it(progress) }
        requestLayout()
    }

    private fun animateOffsetTo(target: Int) {
        // Each animation starts from the current offset, so an interrupted animation continues
        // from where it stopped.
        offsetAnimator?.cancel()
        offsetAnimator = ValueAnimator.ofInt(offset, target).apply {
            duration = 200
            addUpdateListener { setOffset(it.animatedValue as Int) }
            start()
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams

    override fun generateDefaultLayoutParams() =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(context, attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?) = LayoutParams(p)

    class LayoutParams : MarginLayoutParams {
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams?) : super(source)
    }
}
