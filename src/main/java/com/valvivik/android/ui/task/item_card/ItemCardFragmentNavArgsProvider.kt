/*
 * Returns the fragment's arguments Bundle and throws IllegalStateException when none were set, so
 * callers never get a null Bundle.
 */
package com.valvivik.android.ui.task.item_card

import android.os.Bundle
import androidx.fragment.app.Fragment

class ItemCardFragmentNavArgsProvider(private val fragment: Fragment) : Function0<Bundle> {
    override operator fun invoke(): Bundle {
        val result = fragment.arguments
        if (result == null) {
            throw IllegalStateException("Fragment $fragment has null arguments")
        }
        return result
    }
}
