/*
 * Supplies organization rows to a dropdown widget, reading straight from the constructor list. The
 * collapsed view and every dropdown row are built by one routine, which shows the cleaned-up name
 * and highlights the selected organization.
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

class CakeOrganizationsAdapter(context: Context, val list: List<CakeOrganizationItem>) :
    ArrayAdapter<CakeOrganizationItem>(
        context,
        R.layout.item_cake_organization_drop_down,
        list
    ) {
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun isEnabled(position: Int): Boolean {
        return true
    }

    /**
     * Count and items are read from list directly, and getItem throws on an out-of-range position
     * rather than returning null.
     */
    override fun getCount(): Int {
        return list.count()
    }

    override fun getItem(position: Int): CakeOrganizationItem? {
        return list[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is reused when given, so every property set below has to be set on each
        // call.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_cake_organization_drop_down, parent, false)

        val item = list[position]
        // If the layout has no view with this id, the row shows no name.
        val text: TextView? = view.findViewById(R.id.text)
        if (text != null) {
            text.text = item.organizationName.removeConsecutiveWhitespaces()
        }

        // The selected row gets the theme's highest surface-container colour, and the others clear
        // their background so a reused view does not keep an earlier highlight.
        if (item.selected) {
            view.setBackgroundColor(context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest))
        } else {
            view.background = null
        }

        return view
    }
}
