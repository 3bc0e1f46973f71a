/*
 * ArrayAdapter for a sort-order dropdown. The closed spinner view and each open dropdown row are
 * built by the same method. Each row shows an ascending or descending label, and selected items
 * get a highlighted theme background.
 */
package com.valvivik.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.valvivik.android.R
import com.valvivik.android.data.model.board.SortOrder
import com.valvivik.android.utils.themeColor

class OrderByDropDownAdapter(context: Context, val list: List<OrderByItem>) : ArrayAdapter<OrderByItem>(context, R.layout.item_sort, list) {
    override fun getCount(): Int {
        return list.size
    }

    /**
     * Reads the backing list directly, so an out-of-range position throws instead of returning
     * null.
     */
    override fun getItem(position: Int): OrderByItem? {
        return list[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when given, so every field set below must be reset on each call.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false)
        val currentItem = list[position]
        // Any SortOrder other than ASC is shown as descending.
        val text = if (currentItem.sortOrder == SortOrder.ASC) view.context.getString(R.string.sort_ascending) else view.context.getString(R.string.sort_descending)
        view.findViewById<TextView>(R.id.text)?.text = text
        if (currentItem.selected) {
            view.setBackgroundColor(context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest))
        } else {
            // Clearing the background removes a highlight left on a recycled view.
            view.background = null
        }
        return view
    }
}
