/*
 * Supplies the fragment's arguments bundle on demand and throws IllegalStateException when the
 * fragment has none.
 */
package com.valvivik.android.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment

class HomeNavArgsLookup(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        val result = fragment.arguments
        checkNotNull(result) { "Fragment $fragment has null arguments" }
        return result
    }
}
