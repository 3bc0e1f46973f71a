/*
 * Extension functions for an AppCompat PopupMenu. One shows item icons with side padding and group
 * dividers. The other tints an item so it looks disabled while it still receives clicks.
 */
package com.valvivik.android.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.color.MaterialColors

fun PopupMenu.enableIcons() {
    // Icon and divider options exist only on MenuBuilder, so other menu types are left as they
    // are.
    if (menu is MenuBuilder) {
        (menu as MenuBuilder).apply {
            setGroupDividerEnabled(true)
            setOptionalIconsVisible(true)
            for (item in this.visibleItems) {
                val iconMarginPx = getPx(4)
                if (item.icon != null) {
                    item.icon = InsetDrawable(item.icon, iconMarginPx, 0, iconMarginPx, 0)
                }
            }
        }
    }
}

fun PopupMenu.setDisabledClickable(context: Context, menuItem: Int) {
    // Makes the item look disabled by tinting its title and icon, while it stays clickable.
    val menuItem = this.menu.findItem(menuItem)
    val disabledColor = MaterialColors.getColor(context, com.google.android.material.R.attr.colorOnSurface, Color.BLACK)
    // Alpha 97 out of 255 is about 38% opacity over the colorOnSurface hue.
    val alphaDisabledColor = Color.argb(
        97,
        Color.red(disabledColor),
        Color.green(disabledColor),
        Color.blue(disabledColor),
    )
    val title = menuItem.title
    val coloredTitle = SpannableStringBuilder()
    val colorSpan = ForegroundColorSpan(alphaDisabledColor)
    // The start argument is read before append runs, so the span covers the whole title, from 0 to
    // its length.
    coloredTitle.setSpan(colorSpan, coloredTitle.length, coloredTitle.append(title).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    menuItem.title = coloredTitle

    // mutate keeps the tint from reaching other users of the same drawable; an item with no icon
    // keeps a null icon.
    menuItem.icon = menuItem.icon?.mutate()?.apply {
        setTint(alphaDisabledColor)
    }
}
