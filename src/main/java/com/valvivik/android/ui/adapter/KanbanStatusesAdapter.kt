/*
 * Supplies the rows of a status drop-down, using one layout for both the closed view and the open
 * list and highlighting the selected status. The list passed in is read directly by getCount,
 * getItem and the view builder rather than through ArrayAdapter's own getters.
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

class KanbanStatusesAdapter(
    context: Context,
    val list: List<StatusItem>,
) : ArrayAdapter<StatusItem>(context, R.layout.drop_down_item, list) {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): StatusItem = list[position]

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View = createViewFromResource(position, convertView, parent)

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View = createViewFromResource(position, convertView, parent)

    private fun createViewFromResource(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        // A recycled convertView is reused, and only a null one causes a fresh inflation.
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.drop_down_item, parent, false)
        }
        val item = list[position]
        val textView = view.findViewById<TextView>(R.id.text)
        textView?.text = item.statusName.removeConsecutiveWhitespaces()
        // Both branches set the background, so a recycled view that showed the selected status
        // loses its highlight when reused for another status.
        if (item.selected) {
            view.setBackgroundColor(context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest))
        } else {
            view.background = null
        }
        return view
    }

    override fun areAllItemsEnabled(): Boolean = false

    override fun isEnabled(position: Int): Boolean = true
}
