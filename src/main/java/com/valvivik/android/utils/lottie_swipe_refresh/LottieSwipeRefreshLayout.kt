/*
 * Pull-to-refresh layout built on SimpleSwipeRefreshLayout that shows a looping Lottie loader on a
 * theme-coloured circle. The init block stacks both views in a 48dp FrameLayout added as a child.
 * Progress callbacks set the animation's alpha, and the trigger callback makes it opaque and
 * resumes playback. startRefreshing and stopRefreshing resume and pause the loop alongside the
 * base behaviour.
 */
package com.valvivik.android.utils.lottie_swipe_refresh

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.valvivik.android.R
import com.valvivik.android.utils.px
import com.valvivik.android.utils.themeColor

class LottieSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : SimpleSwipeRefreshLayout(context, attrs, defStyle) {

    /**
     * Created lazily on first use in init, and paused at once so it stays still until a trigger or
     * startRefreshing resumes it.
     */
    private val lottieAnimationView: LottieAnimationView by lazy {
        LottieAnimationView(context).apply {
            setAnimation(R.raw.valvivik_loader)
            repeatCount = LottieDrawable.INFINITE
            repeatMode = LottieDrawable.RESTART
            layoutParams = FrameLayout.LayoutParams(32.px, 32.px).apply {
                gravity = Gravity.CENTER
            }
            pauseAnimation()
        }
    }

    private val backgroundCircleView: View by lazy {
        View(context).apply {
            // Copying a fresh 48dp LayoutParams through the copy constructor keeps the same size.
            layoutParams = SimpleSwipeRefreshLayout.LayoutParams(
                SimpleSwipeRefreshLayout.LayoutParams(48.px, 48.px)
            )
            val circle = ShapeDrawable(OvalShape()).apply {
                setPadding(8.px, 8.px, 8.px, 8.px)
                paint.color = context.themeColor(com.google.android.material.R.attr.colorSurface)
            }
            background = circle
        }
    }

    init {
        // Circle background with the loader animation centered on top of it
        val container = FrameLayout(context).apply {
            layoutParams = SimpleSwipeRefreshLayout.LayoutParams(48.px, 48.px)
            addView(backgroundCircleView)
            addView(lottieAnimationView)
        }
        addView(container)

        // Alpha follows the reported progress value directly, so the loader's visibility tracks
        // the drag.
        addProgressListener {
            lottieAnimationView.alpha = it
        }
        addTriggerListener {
            lottieAnimationView.alpha = 1f
            lottieAnimationView.resumeAnimation()
        }
    }

    override fun stopRefreshing() {
        super.stopRefreshing()
        // Pausing keeps the current frame, so the next resume continues from there instead of
        // restarting.
        lottieAnimationView.pauseAnimation()
    }

    override fun startRefreshing() {
        super.startRefreshing()
        lottieAnimationView.resumeAnimation()
    }
}
