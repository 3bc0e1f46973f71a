/*
 * Looks up the item view a RecyclerView has laid out at a position.
 */
package com.valvivik.android.ui.adapter.multiscroll

import android.view.View
import androidx.recyclerview.widget.RecyclerView

private fun RecyclerView.childIn(column: Int): View? =
	(findViewHolderForLayoutPosition(column))?.itemView
