/*
 * Immutable row model for a selectable option, titled and described by string resources.
 */
package com.valvivik.android.ui.adapter

import androidx.annotation.StringRes

data class BoardOption(
    val id: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val selected: Boolean = false,
    val enabled: Boolean = true
)
