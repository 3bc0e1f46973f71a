/*
 * Manages a FlexboxLayout whose children are chips followed by one trailing non-chip view. addChip
 * inserts each new chip just before that trailing view, so the newest chip always sits at index
 * childCount - 2. markLastChipForRemoval and removeLastChip both act on that index, which supports
 * a two-step delete: first highlight the chip, then remove it. Every removal path hands the chip's
 * text to a callback so the caller can keep its own list in step.
 */
package com.valvivik.android.utils

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.R
import com.google.android.material.chip.Chip
import com.valvivik.android.ui.custom.TextDrawable

fun FlexboxLayout.getAllChips(): List<Chip> {
    return (0 until childCount)
        .mapNotNull { getChildAt(it) as? Chip }
}

// The last child is not a chip, so the last chip is the one before it
fun FlexboxLayout.markLastChipForRemoval(remove: Boolean) {
    // A single child means only the trailing view is left, so there is no chip to mark; passing
    // false restores the normal look after an earlier true.
    if (childCount > 1) {
        val chip = getChildAt(childCount - 2) as? Chip
        if (remove) {
            chip?.chipBackgroundColor = ColorStateList.valueOf(themeColor(context, R.attr.colorErrorContainer))
            chip?.setTextColor(themeColor(context, R.attr.colorOnErrorContainer))
            chip?.closeIconTint = ColorStateList.valueOf(themeColor(context, R.attr.colorOnErrorContainer))
            chip?.chipStrokeColor = ColorStateList.valueOf(themeColor(context, R.attr.colorOnErrorContainer))
        } else {
            chip?.setChipBackgroundColorResource(android.R.color.transparent)
            chip?.setTextColor(themeColor(context, R.attr.colorOnSurfaceVariant))
            chip?.closeIconTint = ColorStateList.valueOf(themeColor(context, R.attr.colorOnSurfaceVariant))
            chip?.chipStrokeColor = ColorStateList.valueOf(themeColor(context, R.attr.colorOnSurfaceVariant))
        }
    }
}

/**
 * Removes the chip from the layout first, then reports its text; a count of one or less does
 * nothing and never calls the callback.
 */
fun FlexboxLayout.removeLastChip(removeCallback: (String) -> Unit) {
    if (childCount > 1) {
        val lastChip = getChildAt(childCount - 2) as? Chip
        removeView(lastChip)
        lastChip?.text?.toString()?.let { removeCallback(it) }
    }
}

/**
 * The chips are collected into a list before any removal, so removing them cannot shift the
 * indices still being read; non-chip children stay in place.
 */
fun FlexboxLayout.clearChips() {
    (0 until childCount).mapNotNull { getChildAt(it) as? Chip }.forEach(::removeView)
}

fun ViewGroup.addChip(text: String, removeCallback: (String) -> Unit) {
    // Inflated with no parent, so the margin params built below are the only layout params the
    // chip gets.
    val chip = LayoutInflater.from(context).inflate(com.valvivik.android.R.layout.view_chip, null) as Chip
    chip.text = text
    // The icon label is the first two characters of the text before any @, or of the whole text if
    // there is none, so "abc" gives "ab".
    chip.chipIcon = TextDrawable.builder()
        .beginConfig()
        ?.toUpperCase()
        ?.endConfig()
        ?.buildRoundRect(
            text.substringBefore("@").take(2),
            themeColor(context, R.attr.colorPrimary),
            4.px
        )
    chip.isChipIconVisible = true

    val layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    layoutParams.rightMargin = 4.px
    layoutParams.bottomMargin = 4.px
    // Inserting at childCount - 1 keeps the trailing non-chip view last, which the index
    // arithmetic in the functions above relies on.
    addView(chip, childCount - 1, layoutParams)
    // Tapping the close icon removes this chip and passes its text to the same callback the caller
    // supplied.
    chip.setOnCloseIconClickListener {
        removeView(chip)
        removeCallback(chip.text.toString())
    }
}

/**
 * A null list leaves every chip in place; otherwise each chip whose text equals an entry in the
 * list is removed, and no callback is called.
 */
fun FlexboxLayout.removeBannedChips(bannedEmails: List<String>?) {
    bannedEmails?.let {
        getAllChips()
            .filter { bannedEmails.contains(it.text) }
            .forEach(::removeView)
    }
}
