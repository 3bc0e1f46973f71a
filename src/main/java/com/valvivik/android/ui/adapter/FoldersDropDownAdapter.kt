/*
 * Supplies the rows of a folder drop-down and uses the same layout for the closed view and the
 * open list. getView and getDropDownView both go through createViewFromResource, which fills a
 * title and an icon from the array.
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
import com.valvivik.android.data.model.space.FolderResponse

class FoldersDropDownAdapter(
    context: Context,
    private val list: Array<Any>,
) : ArrayAdapter<Any>(context, R.layout.item_board_view, list) {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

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
        // A recycled row is reused as it is, so the text and icon below are set again on every
        // call.
        val rowView = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_board_view, parent, false)
        val entity = list[position]
        val txtBoardName = rowView.findViewById<TextView>(R.id.txtBoardView)
        // Position 0 must hold a String and every later position a FolderResponse, or the cast
        // throws. The first row shows that text with the ic_folder_off icon, and the rest show a
        // folder title with ic_folder.
        if (position == 0) {
            txtBoardName?.text = entity as String
        } else {
            txtBoardName?.text = (entity as FolderResponse).title
        }
        if (position == 0) {
            rowView.findViewById<ImageView>(R.id.imgViewBoardIcon).setImageResource(R.drawable.ic_folder_off)
        } else {
            rowView.findViewById<ImageView>(R.id.imgViewBoardIcon).setImageResource(R.drawable.ic_folder)
        }
        return rowView
    }
}
