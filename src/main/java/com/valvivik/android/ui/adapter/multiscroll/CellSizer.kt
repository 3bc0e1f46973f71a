package com.valvivik.android.ui.adapter.multiscroll

import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.utils.getPx

/**
 * Provides the size of cells at given positions along one orientation.
 */
interface CellSizer {

	/** @return size of the cell at the given position. */
	fun sizeAt(position: Int): Int

	/**
	 * Includes the given [RecyclerView] in size tracking.
	 */
	fun include(recyclerView: RecyclerView)

	/**
	 * Excludes the given [RecyclerView] from size tracking.
	 */
	fun exclude(recyclerView: RecyclerView)

	/**
	 * Clears the tracked sizes.
	 */
	fun clear()

	/**
	 * Returns the orientation this sizer works along.
	 */
	fun getOrientation(): Int

	companion object {
		/**
		 * Sentinel for a size or position that is not known yet.
		 */
		const val UNKNOWN = -1
		/**
		 * Fixed pixel size from getPx(140), taken once when the companion object is first loaded.
		 */
		val DETACHED_SIZE = getPx(140)
	}
}
