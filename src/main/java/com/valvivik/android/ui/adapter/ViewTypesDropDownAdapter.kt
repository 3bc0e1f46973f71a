/*
 * Builds the rows of a drop-down list of view types from list, on top of ArrayAdapter. getView and
 * getDropDownView both go through createViewFromResource, so the closed selector and each open
 * entry look alike. A passed-in row is reused when given. The label comes from the item's name and
 * the icon from its position. Items flagged selected get a theme background.
 */
package com.valvivik.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.valvivik.android.R
import com.valvivik.android.utils.themeColor

class ViewTypesDropDownAdapter(context: Context, val list: List<ViewTypeItem>) : ArrayAdapter<ViewTypeItem>(context, R.layout.item_board_view, list) {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): ViewTypeItem = list[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?,
                                 parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
        var viewItem = convertView

        val inflater = LayoutInflater.from(context)
        if (viewItem == null) {
            viewItem = inflater.inflate(R.layout.item_board_view, parent, false)
        }
        val view = list[position]

        viewItem?.findViewById<TextView>(R.id.txtBoardView)?.text = view.name.asString(viewItem.context)

        // Only position 0 gets the table icon and every other position gets the kanban icon, so
        // reordering list changes which item shows which icon.
        if (position == 0) {
            viewItem?.findViewById<ImageView>(R.id.imgViewBoardIcon)?.setImageResource(R.drawable.ic_table_view)
        } else {
            viewItem?.findViewById<ImageView>(R.id.imgViewBoardIcon)?.setImageResource(R.drawable.ic_kanban_view)
        }

        if (view.selected) {
            viewItem?.setBackgroundColor(context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest))
        } else {
            // Clearing the background stops a reused row that was highlighted before from keeping
            // that color.
            viewItem?.background = null
        }

        return viewItem!!
    }
}
