/*
 * Lays out RecyclerView items as a two-dimensional, zoomable table whose cell rectangles,
 * stickiness ranges, total size and scale all come from ldp. Scrolling is kept as two pixel
 * offsets in scaled space. onLayoutChildren applies any pending data update and restored state,
 * clamps the offsets, then hands off to fill, which asks ldp for the visible indices and sends
 * each one to one of four placement routines based on that cell's flags. Each child is laid out
 * with its unscaled cell size and drawn scaled from its top-left corner; sticky cells pin to the
 * left or top edge, rise in z and fade edge shadows on their LayerDrawable background. Scroll,
 * jump and smooth-scroll methods only change the offsets or start a LinearSmoothScroller, and
 * currentScrollingAxis and pinchToZoomInProgress decide which axes may move.
 */
package com.valvivik.android.ui.board.table_view

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.LayerDrawable
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.utils.px
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Every position is looked up directly in ldp.cellData, so the adapter's item positions must index
 * that list. Rects there are in unscaled units and are multiplied by ldp.scaleFactor wherever a
 * screen coordinate is needed.
 */
class TableLayoutManager(
    internal val ldp: TableLayoutDataProvider
) : RecyclerView.LayoutManager() {

    /**
     * Pixels scrolled from the top in scaled space. scrollVerticallyBy keeps it within 0..(scaled
     * dataHeight - height + paddingBottom), and onLayoutChildren clamps it back into that range on
     * every layout.
     */
    internal var verticalScrollOffset = 0
    /**
     * Pixels scrolled from the left in scaled space, bounded by scaled dataWidth - width. It is
     * forced to 0 when the scaled table is narrower than the view.
     */
    internal var horizontalScrollOffset = 0
    /**
     * Read only together with pendingLayoutDataUpdate and reset after that update is applied. A
     * scrollToOffset of -1 in the update leaves the current vertical offset unchanged.
     */
    var shouldScrollToOffset = false
    /**
     * Held until the next non-pre-layout pass, so the pre-layout pass still positions children
     * against the data already in ldp.
     */
    var pendingLayoutDataUpdate: TableLayoutDataProvider.TableLayoutData? = null
    /**
     * X blocks vertical scrolling and Y blocks horizontal scrolling. Every smooth-scroll entry
     * point resets this to NONE before starting, so the scroller can move either axis.
     */
    var currentScrollingAxis = ScrollingAxis.NONE
    /**
     * While true, both canScroll methods return false, so touch scrolling is ignored during a zoom
     * gesture.
     */
    var pinchToZoomInProgress = false
    /**
     * Offsets restored from a saved state. onLayoutChildren applies them, and onLayoutCompleted
     * drops them after the first finished layout.
     */
    private var pendingSavedState: SavedState? = null
    private var deletedPositions = listOf<Int>()

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The order of steps matters: data update, empty check, restored offsets, clamping and then
     * placement, so that clamping always uses the newest data size and scale.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Skipped during pre-layout, so the pre-layout pass still lays out the old data and the
        // update lands in the real pass that follows it.
        if (pendingLayoutDataUpdate != null && !state.isPreLayout) {
            ldp.updateTableData(pendingLayoutDataUpdate!!)
            if (shouldScrollToOffset && pendingLayoutDataUpdate!!.scrollToOffset != -1)
                verticalScrollOffset = pendingLayoutDataUpdate!!.scrollToOffset
            pendingLayoutDataUpdate = null
            shouldScrollToOffset = false
        }

        // With no items every child is scrapped, and the offsets are left as they are for when
        // data arrives.
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            return
        }

        // A pre-layout pass with nothing attached has no old positions to rebuild.
        if (childCount == 0 && state.isPreLayout) {
            return
        }

        // Runs on every layout until onLayoutCompleted clears the pending state, so the restored
        // offsets win over any scroll made in between.
        if (pendingSavedState != null) {
            verticalScrollOffset = pendingSavedState!!.verticalScrollOffset
            horizontalScrollOffset = pendingSavedState!!.horizontalScrollOffset
        }

        // Pulls the offset back when the bottom of the view would pass the end of the data.
        // Example: dataHeight 1000 at scale 1.5 gives 1500; with height 800 and paddingBottom 50,
        // an offset of 900 fails the check (900+750 > 1500) and becomes 1500-800+50 = 750. Content
        // shorter than the view gives 0.
        if (verticalScrollOffset + height - paddingBottom > ldp.dataHeight * ldp.scaleFactor) {
            verticalScrollOffset = max(
                0,
                (ldp.dataHeight * ldp.scaleFactor).roundToInt() - height + paddingBottom
            )
        }

        // Same clamp horizontally, with no padding. Example: dataWidth 600 at scale 2 gives 1200;
        // in a 1000 px view any offset above 200 becomes 200.
        if (horizontalScrollOffset + width > ldp.dataWidth * ldp.scaleFactor) {
            horizontalScrollOffset =
                max(0, (ldp.dataWidth * ldp.scaleFactor).roundToInt() - width)
        }

        if (state.isPreLayout) {
            preLayoutFill(recycler, state)
        } else {
            fill(recycler, state)
        }
    }

    /**
     * Rebuilds the children that were attached before this pass, keeping their layout positions
     * and skipping those flagged as removed. It places them with the current offsets and then
     * recycles whatever scrap is left.
     */
    private fun preLayoutFill(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val originalPositions = mutableListOf<Int>()
        for (i in 0 until childCount) {
            // Each child's layoutParams carries its view holder's removal flag and layout
            // position.
            val viewHolder = getChildAt(i)?.layoutParams as RecyclerView.LayoutParams
            if (!viewHolder.isItemRemoved) {
                originalPositions.add(viewHolder.viewLayoutPosition)
            }
        }
        // Detaching first lets getViewForPosition take the same views back out of scrap instead of
        // creating new ones.
        detachAndScrapAttachedViews(recycler)
        for (index in originalPositions) {
            // The order of the cases matters. A single-item row with a width range always goes to
            // layoutAddNewItem. Horizontal stickiness is checked before vertical, so a cell sticky
            // both ways goes to layoutHorizontallyStickyView, which also handles its vertical
            // pinning.
            when {
                ldp.cellData[index].singleItemRow && ldp.cellData[index].minMaxWidthRange != null -> {
                    layoutAddNewItem(index, recycler)
                }
                ldp.cellData[index].isHorizontallySticky -> {
                    layoutHorizontallyStickyView(index, recycler)
                }
                ldp.cellData[index].verticalStickinessIndex != -1 -> {
                    layoutVerticallyStickyView(index, recycler)
                }
                else -> {
                    layoutNonStickyView(index, recycler)
                }
            }
        }
        // The scrap list is copied because recycleView removes entries from the live list while it
        // is being walked.
        val holders = recycler.scrapList.toList()
        holders.forEach {
            recycler.recycleView(it.itemView)
        }
    }

    /**
     * Rebuilds the whole set of children from scratch. Each scroll step calls it, so every visible
     * cell is placed again at the new offsets.
     */
    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.isPreLayout) {
            return
        }

        // Views for cells that stay visible come back out of this scrap through
        // getViewForPosition. Only the cells that scrolled away stay behind.
        detachAndScrapAttachedViews(recycler)

        // The vertical window starts paddingTop above the offset, floored at 0, and spans the full
        // view width and height. ldp decides which indices fall inside it.
        for (index in ldp.getVisibleItems(
            horizontalScrollOffset,
            max(verticalScrollOffset - paddingTop, 0),
            width,
            height
        )) {
            when {
                ldp.cellData[index].singleItemRow && ldp.cellData[index].minMaxWidthRange != null -> {
                    layoutAddNewItem(index, recycler)
                }
                ldp.cellData[index].isHorizontallySticky -> {
                    layoutHorizontallyStickyView(index, recycler)
                }
                ldp.cellData[index].verticalStickinessIndex != -1 -> {
                    layoutVerticallyStickyView(index, recycler)
                }
                else -> {
                    layoutNonStickyView(index, recycler)
                }
            }
        }
        // Whatever remains in scrap at this point was not requested by any visible cell.
        val holders = recycler.scrapList.toList()
        if (state.willRunPredictiveAnimations() && childCount != 0 && !state.isPreLayout && supportsPredictiveItemAnimations()) {
            holders.filter { it.bindingAdapterPosition != -1 }.forEach {
                when {
                    ldp.cellData[it.bindingAdapterPosition].singleItemRow && ldp.cellData[it.bindingAdapterPosition].minMaxWidthRange != null -> {
                        layoutAddNewItem(it.bindingAdapterPosition, recycler)
                    }
                    ldp.cellData[it.bindingAdapterPosition].isHorizontallySticky -> {
                        layoutHorizontallyStickyView(it.bindingAdapterPosition, recycler)
                    }
                    ldp.cellData[it.bindingAdapterPosition].verticalStickinessIndex != -1 -> {
                        layoutVerticallyStickyView(it.bindingAdapterPosition, recycler)
                    }
                    else -> {
                        layoutNonStickyView(it.bindingAdapterPosition, recycler)
                    }
                }
            }
            deletedPositions = listOf()
        } else
            holders.forEach {
                // Cells that were not requested in this pass go back to the pool, where later
                // passes can reuse them.
                recycler.recycleView(it.itemView)
            }
    }

    /**
     * Places a full-width row at x = 0. The width is in unscaled units because the view is drawn
     * scaled: it is the larger of the view width divided by scale and the distance left to the
     * range end. Example: width 1080, scale 2 gives 540; with range end 800 and offset 300,
     * (1600-300)/2 = 650, so 650 is used.
     */
    private fun layoutAddNewItem(index: Int, recycler: RecyclerView.Recycler) {
        try {
            val viewToAdd: View = recycler.getViewForPosition(index)
            addView(viewToAdd)
            // A pivot at the top-left makes scaling grow right and down, so the drawn view keeps
            // the corner that layoutDecorated sets.
            viewToAdd.pivotX = 0f
            viewToAdd.pivotY = 0f
            viewToAdd.scaleX = ldp.scaleFactor
            viewToAdd.scaleY = ldp.scaleFactor
            val width =
                (width / ldp.scaleFactor).roundToInt().coerceAtLeast(
                    ((ldp.cellData[index].minMaxWidthRange!!.last * ldp.scaleFactor - horizontalScrollOffset) / ldp.scaleFactor).roundToInt()
                )
            // Setting layoutParams.width as well lets the later measure pass see the computed
            // width.
            viewToAdd.layoutParams.width = width

            measureChild(viewToAdd, width, ldp.cellData[index].rect.height())

            // The top follows the scaled cell top and the vertical offset. The layout bounds use
            // the unscaled height, and the scale enlarges what is drawn.
            val top =
                (ldp.cellData[index].rect.top * ldp.scaleFactor).toInt() - verticalScrollOffset + paddingTop

            layoutDecorated(
                viewToAdd,
                0,
                top,
                width,
                top + ldp.cellData[index].rect.height()
            )
        } catch (it: java.lang.Exception) {
            // Any failure while fetching or placing this one cell is printed. fill then goes on
            // with the other cells.
            it.printStackTrace()
        }
    }

    /**
     * Keeps the normal horizontal position but pins the cell to the top while its row's
     * verticalStickinessRange is still on screen. Pinned cells get z = 1 and a bottom shadow on
     * their LayerDrawable background. That background must contain a bottom_edge_shadow layer, or
     * the cast or lookup throws into the catch below.
     */
    private fun layoutVerticallyStickyView(index: Int, recycler: RecyclerView.Recycler) {
        try {
            val viewToAdd = recycler.getViewForPosition(index)
            viewToAdd.pivotX = 0f
            viewToAdd.pivotY = 0f
            viewToAdd.scaleX = ldp.scaleFactor
            viewToAdd.scaleY = ldp.scaleFactor
            addView(viewToAdd)

            measureChild(
                viewToAdd,
                ldp.cellData[index].rect.width(),
                ldp.cellData[index].rect.height()
            )

            // When the whole scaled table fits in the view, the cells are right-aligned. Example:
            // width 1000, dataWidth 400, scale 2, rect.left 100 gives 1000 + (100-400)*2 = 400, so
            // the table spans 200..1000. Otherwise the cell's own scaled left is used.
            val actualZ = if ((ldp.dataWidth * ldp.scaleFactor) <= width)
                width + ((ldp.cellData[index].rect.left - ldp.dataWidth) * ldp.scaleFactor).roundToInt()
            else
                (ldp.cellData[index].rect.left * ldp.scaleFactor).roundToInt()

            val left = actualZ - horizontalScrollOffset
            val top =
                ceil(ldp.cellData[index].rect.top * ldp.scaleFactor).toInt()

            var z = 0

            // The cell pins once its scaled top, shifted by paddingTop, has scrolled above the
            // offset. At the boundary the unpinned formula also gives 0, so the move into the
            // pinned state has no jump.
            val projectedTop =
                if (top + paddingTop < verticalScrollOffset) {
                    z = 1
                    //bottom shadow
                    val at100 = 100
                    // Fades the shadow in as the cell moves past the top. In this branch the
                    // overshoot is at least 1, so the value is at least 102. Example: 10 px past
                    // gives 120, and 78 px or more reaches the 255 cap.
                    val factYAlpha =
                        (((verticalScrollOffset - top - paddingTop).coerceIn(0, 255)) * 2) + at100
                    val yAlpha = if (factYAlpha > at100) {
                        factYAlpha.coerceIn(at100, 255)
                    } else
                        0
                    val verticalStickinessIndex = ldp.cellData[index].verticalStickinessIndex

                    // Fades the shadow out as the end of the sticky range nears the top. Example:
                    // range end 500 at scale 1, paddingTop 20 and offset 510 leave 10 px, giving
                    // 120. Once the end has passed, the value is at most 100 and becomes 0.
                    val wholeSlibGoneFactYAlpha =
                        ((ceil(ldp.rowData[verticalStickinessIndex].verticalStickinessRange!!.last * ldp.scaleFactor).toInt() + paddingTop - verticalScrollOffset) * 2) + at100
                    val wholeSlibGoneYAlpha = if (wholeSlibGoneFactYAlpha > at100) {
                        wholeSlibGoneFactYAlpha.coerceIn(at100, 255)
                    } else
                        0

                    // Taking the smaller of the two values means the shadow only shows while the
                    // cell is both past its start and short of its range end.
                    val minAlpha = min(yAlpha, wholeSlibGoneYAlpha)
                    // The alpha is written only when it changed, which skips a redundant setAlpha
                    // on every scroll step.
                    if ((viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.bottom_edge_shadow).alpha != minAlpha)
                        (viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.bottom_edge_shadow)
                            .alpha =
                            minAlpha
                    // Gives 0, the very top of the view, until the scroll passes the range end
                    // plus paddingTop. After that the top follows the range end upward. Example:
                    // with range end 500, scale 1 and paddingTop 20, offset 400 gives 0 and offset
                    // 600 gives 520-600 = -80.
                    min(
                        verticalScrollOffset,
                        ldp.rowData[ldp.cellData[index].verticalStickinessIndex].verticalStickinessRange!!.last.times(
                            ldp.scaleFactor
                        )
                            .roundToInt() + paddingTop
                    ) - verticalScrollOffset
                } else {
                    // When the cell is not pinned, the shadow is cleared so a reused view does not
                    // carry alpha over from a pinned state.
                    if ((viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.bottom_edge_shadow).alpha != 0)
                        (viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.bottom_edge_shadow).alpha =
                            0
                    (ldp.cellData[index].rect.top * ldp.scaleFactor).toInt() - verticalScrollOffset + paddingTop
                }.toInt()

            val right = left + ldp.cellData[index].rect.width()
            val bottom = projectedTop + ldp.cellData[index].rect.height()

            // z lifts pinned cells above the cells scrolling under them: 0 for normal cells, 1 for
            // cells pinned on one axis, and 2 for cells pinned on both.
            viewToAdd.z = z.toFloat()
            layoutDecorated(
                viewToAdd,
                left,
                projectedTop,
                right,
                bottom
            )
        } catch (it: Exception) {
            it.printStackTrace()
        }
    }

    /**
     * Keeps the cell anchored at x = 0 and changes its unscaled width as the table scrolls
     * sideways. If the cell is also vertically sticky, it pins to the top the same way
     * layoutVerticallyStickyView does. A single-item row is handled like layoutAddNewItem and gets
     * no shadows.
     */
    private fun layoutHorizontallyStickyView(index: Int, recycler: RecyclerView.Recycler) {
        try {
            val viewToAdd = recycler.getViewForPosition(index)
            viewToAdd.pivotX = 0f
            viewToAdd.pivotY = 0f
            viewToAdd.scaleX = ldp.scaleFactor
            viewToAdd.scaleY = ldp.scaleFactor
            addView(viewToAdd)

            var right: Int

            val left: Int

            var z = 0

            if (ldp.cellData[index].singleItemRow) {
                val width =
                    (width / ldp.scaleFactor).roundToInt().coerceAtLeast(
                        ((ldp.cellData[index].minMaxWidthRange!!.last * ldp.scaleFactor - horizontalScrollOffset) / ldp.scaleFactor).roundToInt()
                    )
                viewToAdd.layoutParams.width = width
                measureChild(viewToAdd, width, ldp.cellData[index].rect.height())

                left = 0
                right = width
            } else {
                // The width starts at last and shrinks as the offset grows until it reaches first.
                // Example at scale 1 with first 100 and last 300: offset 50 gives 250, offset 199
                // gives 101, and from offset 200 it stays at 100 with z = 1.
                val first = ldp.cellData[index].minMaxWidthRange!!.first
                val last = ldp.cellData[index].minMaxWidthRange!!.last
                // The end shadow appears only after the scroll passes the collapse point. Example:
                // offset 250 with a scaled span of 200 gives xAlpha 50, so the alpha is 150. It
                // caps at 255.
                val xAlpha =
                    (horizontalScrollOffset - ceil((last - first).times(ldp.scaleFactor)).toInt())
                        .coerceIn(0, 255)

                val endAlpha = if (xAlpha > 0) {
                    (xAlpha + 100).coerceIn(100, 255)
                } else
                    0
                if ((viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.end_edge_shadow).alpha != endAlpha)
                    (viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.end_edge_shadow).alpha =
                        endAlpha

                // When the table fits the view, the right edge lines up with where the
                // right-aligned cells put this range's end. Example: width 1000, dataWidth 400,
                // scale 2, last 150 gives (1000-500)/2 = 250 unscaled, which is drawn as 500 px.
                if ((ldp.dataWidth * ldp.scaleFactor).roundToInt() <= width
                ) {
                    //if the table is small enough to have to be always sticky to the left
                    right =
                        ((width - (ldp.dataWidth - last) * ldp.scaleFactor) / ldp.scaleFactor).roundToInt()
                    left = 0
                } else {
                    if (((last - first) * ldp.scaleFactor).roundToInt() <= horizontalScrollOffset) {
                        z = 1
                        right = first
                        left = 0
                    } else {
                        right = ((last * ldp.scaleFactor - horizontalScrollOffset) / ldp.scaleFactor).roundToInt()
                        left = 0
                    }
                }
                viewToAdd.layoutParams.width = right
                measureChild(viewToAdd, right, ldp.cellData[index].rect.height())
            }

            val isStickyBothWays = ldp.cellData[index].verticalStickinessIndex != -1

            // Pinning to the top uses the same math as layoutVerticallyStickyView, but with z = 2
            // so this cell stays above cells pinned on only one axis.
            val top =
                (ldp.cellData[index].rect.top * ldp.scaleFactor).roundToInt().let { firstTop ->
                    if (isStickyBothWays && firstTop + paddingTop < verticalScrollOffset) {
                        z = 2
                        //bottom shadow
                        val at100 = 100
                        val factYAlpha =
                            (((verticalScrollOffset - firstTop - paddingTop).coerceIn(0, 255)) * 2) + at100
                        val yAlpha = if (factYAlpha > at100) {
                            factYAlpha.coerceIn(at100, 255)
                        } else
                            0
                        val verticalStickinessIndex = ldp.cellData[index].verticalStickinessIndex

                        val wholeSlibGoneFactYAlpha =
                            ((ceil(ldp.rowData[verticalStickinessIndex].verticalStickinessRange!!.last * ldp.scaleFactor).toInt() + paddingTop - verticalScrollOffset) * 2) + at100
                        val wholeSlibGoneYAlpha = if (wholeSlibGoneFactYAlpha > at100) {
                            wholeSlibGoneFactYAlpha.coerceIn(at100, 255)
                        } else
                            0

                        val minAlpha = min(yAlpha, wholeSlibGoneYAlpha)
                        if ((viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.bottom_edge_shadow).alpha != minAlpha)
                            (viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.bottom_edge_shadow).alpha =
                                minAlpha
                        min(
                            verticalScrollOffset,
                            ldp.rowData[ldp.cellData[index].verticalStickinessIndex].verticalStickinessRange!!.last.times(
                                ldp.scaleFactor
                            )
                                .roundToInt() + paddingTop
                        ) - verticalScrollOffset
                    } else {
                        // Only cells that are sticky both ways need the bottom shadow reset. Cells
                        // sticky only horizontally never have it set here.
                        if (isStickyBothWays) {
                            if ((viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.bottom_edge_shadow).alpha != 0)
                                (viewToAdd.background as LayerDrawable).findDrawableByLayerId(R.id.bottom_edge_shadow).alpha =
                                    0
                        }
                        (ldp.cellData[index].rect.top * ldp.scaleFactor).toInt() - verticalScrollOffset + paddingTop
                    }
                }.toInt()

            right += left
            val bottom = top + ldp.cellData[index].rect.height()

            viewToAdd.z = z.toFloat()
            layoutDecorated(
                viewToAdd,
                left,
                top,
                right,
                bottom
            )
        } catch (it: java.lang.Exception) {
            it.printStackTrace()
        }
    }

    /**
     * Places an ordinary cell at its scaled position minus both offsets, plus paddingTop. Example:
     * rect left 100, top 50, scale 1.5, offsets 30 and 20, paddingTop 10 gives left 120 and top
     * 65. The right and bottom edges add the unscaled rect size.
     */
    private fun layoutNonStickyView(index: Int, recycler: RecyclerView.Recycler) {
        try {
            val viewToAdd = recycler.getViewForPosition(index)
            addView(viewToAdd)

            viewToAdd.pivotX = 0f
            viewToAdd.pivotY = 0f
            viewToAdd.scaleX = ldp.scaleFactor
            viewToAdd.scaleY = ldp.scaleFactor

            if (ldp.cellData[index].isHorizontallySticky)
                return

            measureChild(
                viewToAdd,
                ldp.cellData[index].rect.width(),
                ldp.cellData[index].rect.height(),
            )


            // Uses the same right-alignment rule as the vertically sticky cells, so columns stay
            // lined up when the table is narrower than the view.
            val actualZ =
                if ((ldp.dataWidth * ldp.scaleFactor) <= width)
                    width + ((ldp.cellData[index].rect.left - ldp.dataWidth) * ldp.scaleFactor).roundToInt()
                else
                    (ldp.cellData[index].rect.left * ldp.scaleFactor).roundToInt()

            val left =
                actualZ - horizontalScrollOffset
            val top =
                (ldp.cellData[index].rect.top * ldp.scaleFactor).roundToInt() - verticalScrollOffset + paddingTop
            val right = left + ldp.cellData[index].rect.width()
            val bottom = top + ldp.cellData[index].rect.height()
            layoutDecorated(
                viewToAdd,
                left,
                top,
                right,
                bottom
            )
        } catch (it: java.lang.Exception) {
            it.printStackTrace()
        }
    }

    /**
     * Horizontal scrolling is refused while the gesture is locked to Y or a pinch is running.
     */
    override fun canScrollHorizontally(): Boolean {
        return currentScrollingAxis != ScrollingAxis.Y && !pinchToZoomInProgress
    }

    override fun canScrollVertically(): Boolean {
        return currentScrollingAxis != ScrollingAxis.X && !pinchToZoomInProgress
    }

    /**
     * This and scrolledToRightEdge compare against the same bounds that scrollHorizontallyBy
     * clamps to. Both report true when nothing is laid out.
     */
    fun scrolledToLeftEdge() = childCount == 0 || horizontalScrollOffset == 0
    fun scrolledToRightEdge() =
        childCount == 0 || horizontalScrollOffset == (ldp.dataWidth * ldp.scaleFactor).roundToInt() - width

    /**
     * Returns the distance actually consumed. RecyclerView treats a shorter return as reaching an
     * edge. Example: max 200, offset 150 and dx 80 give travel 50 and offset 200.
     */
    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        if (childCount == 0 || dx == 0) {
            return 0
        }

        var travel = dx

        // A table narrower than the view minus its horizontal padding never scrolls sideways.
        if ((ldp.dataWidth * ldp.scaleFactor < width - paddingStart - paddingEnd)) {
            return 0
        }

        val maxScrollOffset = (ldp.dataWidth * ldp.scaleFactor).roundToInt() - width

        if (dx > 0) {
            if (horizontalScrollOffset + travel < maxScrollOffset) {
                horizontalScrollOffset += travel
            } else {
                travel = maxScrollOffset - horizontalScrollOffset

                horizontalScrollOffset = maxScrollOffset
            }
        } else {
            if (horizontalScrollOffset + travel > 0) {
                horizontalScrollOffset += travel
            } else {
                travel = -horizontalScrollOffset

                horizontalScrollOffset = 0
            }
        }

        // Views are rebuilt only when the offset actually moved.
        if (travel != 0) {
            fill(recycler, state)
        }

        return travel
    }

    /**
     * Works like scrollHorizontallyBy, but the maximum includes paddingBottom. Example: scaled
     * height 1500, height 800 and paddingBottom 50 give a max of 750, and dy -100 at offset 60
     * returns -60 and ends at 0.
     */
    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        if (childCount == 0 || dy == 0) {
            return 0
        }

        var travel = dy

        if ((ldp.dataHeight * ldp.scaleFactor < height - paddingTop - paddingBottom)) {
            return 0
        }

        val maxScrollOffset = (ldp.dataHeight * ldp.scaleFactor).roundToInt() - height + paddingBottom

        if (dy > 0) {
            if (verticalScrollOffset + travel < maxScrollOffset) {
                verticalScrollOffset += travel
            } else {
                travel = maxScrollOffset - verticalScrollOffset

                verticalScrollOffset = maxScrollOffset
            }
        } else {
            if (verticalScrollOffset + travel > 0) {
                verticalScrollOffset += travel
            } else {
                travel = -verticalScrollOffset

                verticalScrollOffset = 0
            }
        }

        if (travel != 0) {
            fill(recycler, state)
        }

        return travel
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        return if (childCount != 0) {
            verticalScrollOffset
        } else {
            0
        }
    }

    /**
     * Passes only the vertical offset and the full height to ldp. The horizontal offset does not
     * take part.
     */
    fun findFirstCompletelyVisibleItemPosition(ignoreVerticallySticky: Boolean = false): Int {
        return ldp.findFirstCompletelyVisibleItemPosition(
            verticalScrollOffset,
            height,
            ignoreVerticallySticky
        )
    }

    fun findFirstVisibleItemPosition(): Int {
        return ldp.findFirstVisibleItemPosition(
            verticalScrollOffset,
            height
        )
    }

    /**
     * Offsets outside 0..(scaled dataHeight - height + paddingBottom) are ignored. Views are dropped and
     * a layout is requested, so fill runs at the new offset.
     */
    fun scrollToVerticalOffset(offset: Int) {
        if (offset >= 0 && offset <= (ldp.dataHeight * ldp.scaleFactor).roundToInt() - height + paddingBottom) {
            verticalScrollOffset = offset
            removeAllViews()
            requestLayout()
        }
    }

    /**
     * Jumps by the smallest amount that brings the cell's scaled rect inside the view, then clears
     * the views and asks for a layout. onLayoutChildren clamps the result again. Example: height
     * 800, paddingBottom 50 and a cell spanning 2000..2100 at offset 0 give an offset of
     * 2100-800+50 = 1350.
     */
    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        if (position >= itemCount) {
            return
        }

        val visibleRect = Rect(
            horizontalScrollOffset,
            verticalScrollOffset,
            horizontalScrollOffset + width,
            verticalScrollOffset + height
        )

        val targetRow = ldp.cellData[position].rect
        val scaledRect = Rect(
            (targetRow.left * ldp.scaleFactor).roundToInt(),
            (targetRow.top * ldp.scaleFactor).roundToInt(),
            (targetRow.right * ldp.scaleFactor).roundToInt(),
            (targetRow.bottom * ldp.scaleFactor).roundToInt()
        )

        if (visibleRect.contains(scaledRect))
            return

        // Aligns the cell's left edge when it lies before the view and its right edge when it lies
        // past it. Otherwise the horizontal offset is kept.
        val scrollXTo = if (scaledRect.left < horizontalScrollOffset)
            scaledRect.left
        else if (scaledRect.right > horizontalScrollOffset + width)
            max(scaledRect.right - width, 0)
        else
            horizontalScrollOffset

        horizontalScrollOffset = scrollXTo

        // A cell that is only partly visible vertically falls to the last branch and does not move
        // that axis.
        val scrollYTo = if (scaledRect.bottom < verticalScrollOffset)
            scaledRect.top
        else if (scaledRect.top > verticalScrollOffset + height)
            scaledRect.bottom - height + paddingBottom
        else
            verticalScrollOffset

        verticalScrollOffset = scrollYTo

        removeAllViews()
        requestLayout()
    }

    /**
     * position is counted forward from the first completely visible item, not from 0. The scroller
     * moves only horizontally.
     */
    fun smoothScrollToColumn(recyclerView: RecyclerView?, position: Int) {
        val index = findFirstCompletelyVisibleItemPosition() + position
        if (index >= itemCount) {
            return
        }

        val visibleRect = Rect(
            horizontalScrollOffset,
            verticalScrollOffset,
            horizontalScrollOffset + width,
            verticalScrollOffset + height
        )

        val targetRow = ldp.cellData[index].rect

        val scaledRect = Rect(
            (targetRow.left * ldp.scaleFactor).roundToInt(),
            (targetRow.top * ldp.scaleFactor).roundToInt(),
            (targetRow.right * ldp.scaleFactor).roundToInt(),
            (targetRow.bottom * ldp.scaleFactor).roundToInt()
        )

        if (visibleRect.contains(scaledRect))
            return

        val scroller =
            object : LinearSmoothScroller(recyclerView?.context) {
                // LinearSmoothScroller scrolls by the negative of this value once the target view
                // is found. That puts the cell's scaled right edge on the view's right edge.
                override fun calculateDxToMakeVisible(view: View?, snapPreference: Int): Int {
                    return horizontalScrollOffset + width - scaledRect.right
                }

                // The vector is only a direction for the scroll before the target view is
                // attached. A zero vector is returned when the cell already lies within the view
                // horizontally.
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
                    val computedDX = if (scaledRect.left < horizontalScrollOffset) {
                        -horizontalScrollOffset + scaledRect.left
                    } else if (scaledRect.right > horizontalScrollOffset + width) {
                        scaledRect.right - horizontalScrollOffset - width
                    } else
                        return PointF(0F, 0F)
                    return PointF(computedDX.toFloat(), 0F)
                }
            }

        scroller.targetPosition = index
        // Reset so that canScrollHorizontally lets the scroller move even if a touch gesture had
        // locked the axis to Y.
        currentScrollingAxis = ScrollingAxis.NONE

        startSmoothScroll(scroller)
    }


    /**
     * Returns the vertical distance needed to reach the row. It leads to an offset of
     * scaledRect.top - paddingTop when the row is above the view, or aligns the row with the
     * bottom padding when it is below. Example: offset 1000, top 300 and paddingTop 20 give -720.
     */
    fun getVerticalScrollTargetOffset(position: Int): PointF {
        val targetRow = ldp.cellData[position].rect

        val scaledRect =
            Rect(
                (targetRow.left * ldp.scaleFactor).roundToInt(),
                (targetRow.top * ldp.scaleFactor).roundToInt(),
                (targetRow.right * ldp.scaleFactor).roundToInt(),
                (targetRow.bottom * ldp.scaleFactor).roundToInt()
            )

        // Position 0 always goes back to offset 0, whatever its rect says.
        if (position == 0) {
            return PointF(0f, -verticalScrollOffset.toFloat())
        }

        if (scaledRect.bottom < verticalScrollOffset) {
            return PointF(
                0f, (-verticalScrollOffset + scaledRect.top - paddingTop).toFloat()
            )
        } else if (scaledRect.top > verticalScrollOffset + height) {
            return PointF(
                0f,
                (scaledRect.top - verticalScrollOffset - height + paddingBottom).toFloat()
            )
        }

        return PointF(0f, 0f)
    }

    /**
     * For rows without vertical stickiness, the top 40.px of the view counts as not visible, both
     * in the early-return check and in the scroller's final snap.
     */
    fun smoothScrollToRow(recyclerView: RecyclerView?, position: Int) {
        if (position >= itemCount) {
            return
        }

        val visibleTop =
            if (ldp.cellData[position].verticalStickinessIndex == -1)
                verticalScrollOffset + 40.px
            else verticalScrollOffset

        val targetRow = ldp.cellData[position].rect

        val scaledRect =
            Rect(
                (targetRow.left * ldp.scaleFactor).roundToInt(),
                (targetRow.top * ldp.scaleFactor).roundToInt(),
                (targetRow.right * ldp.scaleFactor).roundToInt(),
                (targetRow.bottom * ldp.scaleFactor).roundToInt()
            )

        if (visibleTop <= scaledRect.top && scaledRect.bottom <= visibleTop + height - paddingBottom)
            return

        val scroller =
            object : LinearSmoothScroller(recyclerView?.context) {
                // When the row sits above the inset line, this positive value makes the scroller
                // move up until the offset equals scaledRect.top minus the inset. Otherwise the
                // default snap based on the view's bounds is used.
                override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
                    val visibleTopInset =
                        if (ldp.cellData[position].verticalStickinessIndex == -1)
                            40.px
                        else 0

                    return if (scaledRect.top < verticalScrollOffset + visibleTopInset) {
                        verticalScrollOffset - scaledRect.top + visibleTopInset
                    } else {
                        super.calculateDyToMakeVisible(view, snapPreference)
                    }
                }

                override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
                    val dx = 0
                    // A row above the view also subtracts paddingTop and the inset, so the rough
                    // scroll heads a little past the row's top.
                    val dy = if (scaledRect.bottom < verticalScrollOffset) {
                        (-verticalScrollOffset + scaledRect.top - paddingTop
                                - if (ldp.cellData[position].verticalStickinessIndex == -1)
                            40.px
                        else
                            0)
                    } else if (scaledRect.top > verticalScrollOffset + height) {
                        (scaledRect.top - verticalScrollOffset - height + paddingBottom)
                    } else
                        return PointF(0F, 0F)

                    return PointF(dx.toFloat(), dy.toFloat())
                }
            }

        val firstVisiblePosition =
            findFirstVisibleItemPosition()

        // for far targets jump close to the row first and smooth scroll after the next layout
        if (firstVisiblePosition != RecyclerView.NO_POSITION &&
            abs(ldp.cellData[firstVisiblePosition].rect.top * ldp.scaleFactor - scaledRect.top) > height * 2
        ) {
            // Jumps to two viewport heights before the target, on the side the scroll is coming
            // from. Example: height 800, first visible top 500 and target top 10000 jump to 8400.
            // scrollToVerticalOffset skips the jump if that offset is out of its range.
            if (ldp.cellData[firstVisiblePosition].rect.top * ldp.scaleFactor > scaledRect.top) {
                scrollToVerticalOffset(scaledRect.top + height * 2)
            } else {
                scrollToVerticalOffset(scaledRect.top - height * 2)
            }

            // The listener removes itself first, so the smooth scroll starts once, on the layout
            // that the jump requested.
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    scroller.targetPosition = position
                    currentScrollingAxis = ScrollingAxis.NONE
                    startSmoothScroll(scroller)
                }
            })
        } else {
            scroller.targetPosition = position
            currentScrollingAxis = ScrollingAxis.NONE
            startSmoothScroll(scroller)
        }
    }

    /**
     * Here the visible area leaves out paddingBottom, and the scroller moves both axes toward the
     * cell. LinearSmoothScroller's default snapping finishes once the cell is attached.
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        if (position >= itemCount) {
            return
        }

        val visibleRect = Rect(
            horizontalScrollOffset,
            verticalScrollOffset,
            horizontalScrollOffset + width,
            verticalScrollOffset + height - paddingBottom
        )

        val targetRow = ldp.cellData[position].rect

        val scaledRect =
            Rect(
                (targetRow.left * ldp.scaleFactor).roundToInt(),
                (targetRow.top * ldp.scaleFactor).roundToInt(),
                (targetRow.right * ldp.scaleFactor).roundToInt(),
                (targetRow.bottom * ldp.scaleFactor).roundToInt()
            )

        if (visibleRect.contains(scaledRect))
            return

        val scroller =
            object : LinearSmoothScroller(recyclerView?.context) {
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
                    val dx = if (scaledRect.left < horizontalScrollOffset) {
                        -horizontalScrollOffset + scaledRect.left
                    } else if (scaledRect.right > horizontalScrollOffset + width) {
                        (scaledRect.right - horizontalScrollOffset - width)
                    } else
                        0
                    val dy = if (scaledRect.bottom < verticalScrollOffset) {
                        (-verticalScrollOffset + scaledRect.top)
                    } else if (scaledRect.top > verticalScrollOffset + height) {
                        (scaledRect.top - verticalScrollOffset - height + paddingBottom)
                    } else
                        0

                    return PointF(dx.toFloat(), dy.toFloat())
                }
            }

        scroller.targetPosition = position
        currentScrollingAxis = ScrollingAxis.NONE

        startSmoothScroll(scroller)
    }

    /**
     * While a restored state has not been applied yet, a copy of it is returned, so saving twice
     * before a layout keeps the restored offsets. With no children, zeros are saved.
     */
    override fun onSaveInstanceState(): Parcelable {
        pendingSavedState?.let {
            return it.copy()
        }
        return if (childCount > 0) SavedState(horizontalScrollOffset, verticalScrollOffset) else SavedState()
    }

    /**
     * Any other Parcelable type is ignored, and the current offsets stay in place.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            pendingSavedState = state
        }
    }

    /**
     * Cleared here, after a full layout has applied the restored offsets, so later layouts keep
     * any scrolling the user has done since.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        pendingSavedState = null
    }

    override fun supportsPredictiveItemAnimations() = false

    /**
     * Holds the two offsets to be saved. Writing and reading both go horizontal first, then
     * vertical. This order must match the constructor's parameter order, or the offsets would
     * swap.
     */
    data class SavedState(
        val horizontalScrollOffset: Int = 0,
        val verticalScrollOffset: Int = 0
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(horizontalScrollOffset)
            parcel.writeInt(verticalScrollOffset)
        }

        class Creator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = Creator()
        }
    }

    /**
     * Locks a gesture to one scroll axis. X or Y disables the other axis in the canScroll methods,
     * and NONE allows both.
     */
    enum class ScrollingAxis {
        X,
        Y,
        NONE
    }
}
