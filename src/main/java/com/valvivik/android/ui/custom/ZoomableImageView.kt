/*
 * Shows one bitmap scaled to fit inside the view and centred, and lets a two-finger pinch zoom it
 * around the gesture focus. When the fingers lift, the image snaps back to the fitted state. The
 * fit scale and offsets are recomputed from the view size and the bitmap size whenever either
 * changes, stored in fields, and replayed into a private matrix that onDraw uses directly. Touches
 * go only to a ScaleGestureDetector, whose callbacks edit that matrix in place.
 */
package com.valvivik.android.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

class ZoomableImageView : AppCompatImageView, ScaleGestureDetector.OnScaleGestureListener {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var paint = Paint()

    /**
     * Bitmap-to-view transform used by onDraw. setMatrixInitState resets it to the fitted state,
     * and a pinch changes it in place.
     */
    private var matrix = Matrix()

    private var bitmap: Bitmap? = null

    /**
     * Fit scale and centring offsets from scaleAndCenterTheImage, kept so that every gesture end
     * restores the same layout.
     */
    private var initialScalingFactor = 1f
    /**
     * Focus point of the previous scale event, used to pan the image as the fingers move.
     */
    private var lastFocusX = 1f
    private var lastFocusY = 1f

    private var initialTranslationX = 0f
    private var initialTranslationY = 0f

    private var scaleGestureDetector: ScaleGestureDetector?

    init {
        paint.apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
        scaleGestureDetector = ScaleGestureDetector(context, this)
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)

        scaleAndCenterTheImage(w, h)
    }

    /**
     * Super is not called, so only the bitmap drawn through this matrix appears, not ImageView's
     * own drawable rendering.
     */
    override fun onDraw(canvas: Canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap!!, matrix, paint)
        }
    }

    private fun scaleAndCenterTheImage(
        w: Int,
        h: Int
    ) {
        // Skipped until both a bitmap and a laid-out size exist, so whichever of setImageDrawable
        // and onSizeChanged comes second does the fitting.
        if (bitmap != null && w > 0 && h > 0) {
            val widthFloat = w.toFloat()
            val heightFloat = h.toFloat()
            val bitmapWidth = bitmap!!.width.toFloat()
            val bitmapHeight = bitmap!!.height.toFloat()

            // The smaller ratio makes the whole bitmap fit. A 2000x500 bitmap in a 1000x500 view
            // gives min(0.5, 1.0) = 0.5, so it draws at 1000x250 with initialTranslationY = 250 -
            // 125 = 125.
            initialScalingFactor = min(
                widthFloat / bitmapWidth,
                heightFloat / bitmapHeight
            )

            initialTranslationX = (widthFloat / 2) - bitmapWidth * initialScalingFactor / 2
            initialTranslationY = (heightFloat / 2) - bitmapHeight * initialScalingFactor / 2

            setMatrixInitState()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { scaleGestureDetector?.onTouchEvent(it) }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val focusX = detector.focusX
        val focusY = detector.focusY
        // Moving the focus to the origin before scaling makes the zoom pivot on the focus point.
        // The later translate moves it back and adds the focus drift since the last event, so a
        // pinch whose focus moves 10 px right also pans the image 10 px right.
        matrix.postTranslate(-focusX, -focusY)
        matrix.postScale(
            detector.scaleFactor,
            detector.scaleFactor
        )
        val focusShiftX = focusX - lastFocusX
        val focusShiftY = focusY - lastFocusY
        matrix.postTranslate(
            focusX + focusShiftX,
            focusY + focusShiftY
        )
        lastFocusX = focusX
        lastFocusY = focusY
        invalidate()
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Seeds the last focus so the first onScale sees no drift.
        lastFocusX = detector.focusX
        lastFocusY = detector.focusY
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Zoom is not kept: lifting the fingers restores the fitted, centred view.
        setMatrixInitState()
        invalidate()
    }

    private fun setMatrixInitState() {
        matrix.reset()
        matrix.postScale(
            initialScalingFactor,
            initialScalingFactor
        )
        matrix.postTranslate(
            initialTranslationX,
            initialTranslationY
        )
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)

        drawable?.let {
            // Width and height are still 0 before layout, in which case onSizeChanged does the
            // fitting later.
            bitmap = (it as BitmapDrawable).bitmap

            scaleAndCenterTheImage(width, height)
        }
    }
}
