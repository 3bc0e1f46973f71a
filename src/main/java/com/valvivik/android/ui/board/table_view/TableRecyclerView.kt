/*
 * A RecyclerView for a table board that adds pinch-to-zoom and axis-locked scrolling.
 * dispatchTouchEvent tracks pointer velocity on each move, picks the dominant axis for the
 * TableLayoutManager and decides whether the parent may intercept. onTouchEvent also feeds events
 * to a ScaleGestureDetector, whose listener turns pinches into stepped zoom values reported to
 * zoomListener. scaleFactor and lastZoomValue are shared by setScaleFactor and the listener, so a
 * zoom set from outside resets the step baseline.
 */
package com.valvivik.android.ui.board.table_view

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class TableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        // Writes the companion field, so all instances share the minFlingVelocity of whichever
        // view was created most recently.
        FLING_THRESHOLD_VELOCITY = minFlingVelocity
    }

    var zoomListener: PinchToZoomListener? = null

    private val vibratorService: Vibrator? = context.getSystemService(Vibrator::class.java)
    private val scaleGestureDetector: ScaleGestureDetector =
        ScaleGestureDetector(context, PinchToZoomScaleListener())
    /**
     * Accumulated zoom, kept within MIN_ZOOM..MAX_ZOOM by onScale, while lastZoomValue holds the
     * one-decimal value last reported to the listener.
     */
    private var scaleFactor = 1f

    private var lastZoomValue = 1f

    /**
     * Use this when zoom is set outside a pinch; updating both fields makes the next pinch measure
     * its steps from the new value.
     */
    fun setScaleFactor(scaleFactor: Float) {
        this.scaleFactor = scaleFactor
        this.lastZoomValue = scaleFactor
    }

    interface PinchToZoomListener {
        fun onZoomChanged(zoomChange: ZoomChange)
        fun onZoomChangeStarted()
        fun onZoomChangeFinished()
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        e?.let {
            // Feeding the detector first lets a pinch update zoom while RecyclerView still handles
            // scrolling for the same event.
            scaleGestureDetector.onTouchEvent(it)
        }
        return super.onTouchEvent(e)
    }

    private var velocityTracker: VelocityTracker? = null

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                (layoutManager as? TableLayoutManager)?.currentScrollingAxis = TableLayoutManager.ScrollingAxis.NONE
                velocityTracker?.clear()
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(e)
            }
            MotionEvent.ACTION_MOVE -> {
                // Without a tracker, a move goes straight to onTouchEvent instead of the normal
                // dispatch.
                velocityTracker?.let { tracker ->
                    val id = e.getPointerId(e.actionIndex)
                    tracker.addMovement(e)
                    // The two velocities are only compared with each other, so the units argument
                    // does not change which axis wins.
                    tracker.computeCurrentVelocity(FLING_THRESHOLD_VELOCITY)
                    val absMoveX = abs(tracker.getXVelocity(id))
                    val absMoveY = abs(tracker.getYVelocity(id))
                    // Example: an X velocity of -300 and a Y velocity of 120 give X, and equal
                    // magnitudes give NONE.
                    val currentAxis = if (absMoveX > absMoveY) {
                        TableLayoutManager.ScrollingAxis.X
                    } else if (absMoveY > absMoveX) {
                        TableLayoutManager.ScrollingAxis.Y
                    } else {
                        TableLayoutManager.ScrollingAxis.NONE
                    }
                    (layoutManager as? TableLayoutManager)?.currentScrollingAxis = currentAxis
                    parent.requestDisallowInterceptTouchEvent(true)

                    // At a horizontal edge, let the parent take over when swiping further outwards
                    if ((layoutManager as? TableLayoutManager)?.scrolledToRightEdge() == true) {
                        // At the right edge only a negative X velocity releases the parent, and
                        // the event returns early, skipping the later
                        // requestDisallowInterceptTouchEvent(true).
                        if (tracker.getXVelocity(id) < 0) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                        return super.dispatchTouchEvent(e)
                    }
                    if ((layoutManager as? TableLayoutManager)?.scrolledToLeftEdge() == true) {
                        if (tracker.getXVelocity(id) > 0) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                        return super.dispatchTouchEvent(e)
                    }
                    parent.requestDisallowInterceptTouchEvent(true)

                } ?: return super.onTouchEvent(e)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Recycling and nulling the tracker sends later moves without a new ACTION_DOWN
                // down the no-tracker path.
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        return super.dispatchTouchEvent(e)
    }

    private fun smoothScrollVerticallyByOffset(position: Int) {
        val pointF = (layoutManager as? TableLayoutManager)?.getVerticalScrollTargetOffset(position)
        pointF?.let { smoothScrollBy(it.x.toInt(), it.y.toInt()) }
    }

    fun smoothScrollVertically(position: Int) {
        (layoutManager as? TableLayoutManager)?.smoothScrollToRow(this, position)
    }

    fun smoothScrollHorizontally(position: Int) {
        (layoutManager as? TableLayoutManager)?.smoothScrollToColumn(this, position)
    }

    inner class PinchToZoomScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val oldValue = scaleFactor
            // Damps the raw pinch: a detector factor of 1.5 multiplies the zoom by 1 + 0.5 * 0.1 =
            // 1.05.
            scaleFactor *= (1f + (detector.scaleFactor - 1) * SCALE_SENSITIVITY)
            scaleFactor = scaleFactor.coerceIn(MIN_ZOOM, MAX_ZOOM)
            // Only report a change once the zoom moved by at least one step
            val condition = abs((lastZoomValue * 10 - scaleFactor * 10).toInt() / 10f) >= ZOOM_STEP
            // Differences are truncated to tenths, so from lastZoomValue 1.0 a zoom of 1.05 gives
            // 0 and reports nothing, while 1.1025 gives -0.1 and passes.
            if (condition) {
                // Stores the truncated value, 1.1 in that example, as the new baseline.
                lastZoomValue = (scaleFactor * 10).toInt() / 10f
                zoomChanged(oldValue)
                return true
            }
            return false
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            zoomListener?.onZoomChangeStarted()
            return super.onScaleBegin(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            zoomListener?.onZoomChangeFinished()
            super.onScaleEnd(detector)
        }

        private fun zoomChanged(oldValue: Float) {
            // The reported new value is truncated to one decimal, while oldValue is the raw zoom
            // from before this scale event.
            val new = (scaleFactor * 10).toInt() / 10f
            zoomListener?.onZoomChanged(ZoomChange(oldValue, new, ZoomChangeSource.PINCH))
            // Predefined vibration effects need API 29, so older devices get no tick.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibratorService?.vibrate(
                    VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                )
            }
        }
    }

    data class ZoomChange(val oldValue: Float, val newValue: Float, val source: ZoomChangeSource)

    enum class ZoomChangeSource {
        PINCH,
        SETTINGS
    }

    companion object {
        /**
         * Reassigned by each instance's init block, so this value holds only until the first view
         * is created.
         */
        var FLING_THRESHOLD_VELOCITY = 1000
        /**
         * Bounds applied to scaleFactor in onScale.
         */
        const val MIN_ZOOM = 0.7f
        const val MAX_ZOOM = 1.3f
        const val ZOOM_STEP = 0.1f

        const val SCALE_SENSITIVITY = 0.1f

    }
}
