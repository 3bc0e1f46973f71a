package com.valvivik.android.data.model.dialogs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Used for color select dialogs. */
@Parcelize
data class SelectableColor(
    val colorName: String,
    var selected: Boolean = false
) : Parcelable
