package com.valvivik.android.utils

import android.content.Context
import androidx.annotation.StringRes

/**
 * A sealed class used to represent a text that can be used in the UI. Used to define GENERAL messages in viewmodel.
 * Layers in View can use the asString method to get relevant string from resources
 */
sealed class UIText {
    /**
     * Used to represent a text as a String.
     */
    data class DynamicString(val value: String) : UIText()

    /**
     * Used to represent a text as a String resource.
     */
    class StringResource(
        @StringRes val resId: Int,
        vararg val args: Any
    ) : UIText()

    /**
     * Returns the string representation of the text.
     */
    fun asString(context: Context): String {
        /**
         * A StringResource is resolved only when asString is called, so the ViewModel holds no
         * Context. The args fill the resource's format placeholders in order.
         */
        return when (this) {
            is DynamicString -> value
            is StringResource -> context.getString(resId, *args)
        }
    }


}
