/*
 * Supplies the rows of a group drop-down, where each entry pairs a group with a selected flag.
 * getView and getDropDownView share createViewFromResource. That method reuses convertView when
 * one is given, shows the group title, tints a group icon with the group's mapped colour and
 * highlights the selected entry.
 */
package com.valvivik.android.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvivik.android.R
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.themeColor

class GroupsDropDownAdapter(
    context: Context,
    val list: List<SelectableItemGroup>,
) : ArrayAdapter<SelectableItemGroup>(context, R.layout.item_board_view, list) {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): SelectableItemGroup = list[position]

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
        val rowView = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_board_view, parent, false)
        val entity = list[position]
        val txtBoardName = rowView.findViewById<TextView>(R.id.txtBoardView)
        txtBoardName?.text = entity.group.title.removeConsecutiveWhitespaces()

        val icon = rowView.findViewById<ImageView>(R.id.imgViewBoardIcon)
        icon.setImageResource(R.drawable.ic_group_color)
        // The tint is rebuilt on each call from the group's colour, so a reused row never keeps
        // the colour of the group it showed before.
        icon.imageTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    rowView.context,
                    ColorsMapper.getColorRes(entity.group.color),
                ),
            )
        // Selected rows take the theme's colorSurfaceContainerHighest. Other rows have their
        // background cleared, which also removes a highlight that a reused row kept from a
        // selected entry.
        if (entity.selected) {
            rowView.setBackgroundColor(
                context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest),
            )
        } else {
            rowView.background = null
        }
        return rowView
    }
}
