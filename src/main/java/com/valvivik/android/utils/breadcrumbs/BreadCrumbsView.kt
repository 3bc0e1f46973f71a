/*
 * A breadcrumb bar built from a horizontal RecyclerView with a full-size ImageView overlay above
 * it. setBreadCrumbItems turns plain strings into BreadCrumbs numbered by index and hands them to
 * the adapter. setBreadcrumbsVisibility shows the overlay, which takes the taps, and dims the
 * list. Listeners are passed through to the adapter unchanged.
 */
package com.valvivik.android.utils.breadcrumbs

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvivik.android.utils.getPx

class BreadCrumbsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    private val breadCrumbAdapter = BreadCrumbAdapter()

    /**
     * The overlay is added after the list, so it is drawn above it and receives touches first.
     */
    private val viewForDisabling = ImageView(context)

    init {
        recyclerView.adapter = breadCrumbAdapter

        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(viewForDisabling, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The overlay spans the list's full width and height.
        viewForDisabling.layout(0, 0, recyclerView.width, recyclerView.height)
    }

    fun setBreadCrumbListener(listener: BreadCrumbAdapter.BreadCrumbItemClickListener) {
        breadCrumbAdapter.setBreadCrumbListener(listener)
    }

    fun setBreadCrumbItems(items: List<String>) {
        // The index becomes the position, so ["A", "B", "C"] becomes positions 0, 1 and 2 and
        // shows the SPACE, BOARD and GROUP icons.
        val breadCrumbList = items.mapIndexed { index: Int, str: String -> BreadCrumb(index, str) }
        breadCrumbAdapter.submitData(breadCrumbList)
    }

    /**
     * With true, the clickable overlay is shown, the list scrolls back to its first crumb and is
     * drawn at 0.38 alpha. With false, the overlay is hidden and the alpha is restored to 1.
     */
    fun setBreadcrumbsVisibility(isDisabled: Boolean) {
        viewForDisabling.apply {
            isClickable = isDisabled
            isVisible = isDisabled
        }
        recyclerView.run {
            if (isDisabled) {
                scrollToPosition(0)
            }
            alpha = if (isDisabled) {
                0.38f
            } else {
                1f
            }
        }
    }
}
