/*
 * Gson maps the lowercase JSON strings dark and light to these two constants.
 */
package com.valvivik.android.data.model.board.template

import com.google.gson.annotations.SerializedName

enum class ThemeType {

    @SerializedName("dark")
    DARK,

    @SerializedName("light")
    LIGHT
}
