/*
 * Supplies rows for a sort-column picker backed by a fixed list of SortDialogItem, using the
 * item_sort layout for both the closed view and the drop-down views. Count, item lookup and the
 * enabled state of each row all read that list directly. Each row shows the resolved name with
 * repeated whitespace collapsed, dims disabled entries and highlights the selected one.
 */
package com.valvivik.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.valvivik.android.R
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.themeColor

class SortByDropDownAdapter(
    context: Context,
    private val list: List<SortDialogItem>
) :
    ArrayAdapter<SortDialogItem>(context, R.layout.item_sort, list) {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): SortDialogItem {
        return list[position]
    }

    /**
     * Returning false makes the host list call isEnabled for each position, so entries whose
     * enabled flag is false cannot be picked.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun isEnabled(position: Int): Boolean {
        return getItem(position).enabled
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    private fun createViewFromResource(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled convertView is reused as it is, so every state applied below needs a branch
        // that resets it.
        val view: View = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false)

        val item = list[position]
        view.findViewById<TextView>(R.id.text)?.apply {
            text = item.name.asString(view.context).removeConsecutiveWhitespaces()
        }
        view.findViewById<TextView>(R.id.text)?.apply {
            isEnabled = item.enabled
        }


        view.isEnabled = false
        // Recycled views must have their highlight cleared when not selected
        if (item.selected) {
            view.setBackgroundColor(context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest))
        } else {
            view.background = null
        }

        return view
    }
}
