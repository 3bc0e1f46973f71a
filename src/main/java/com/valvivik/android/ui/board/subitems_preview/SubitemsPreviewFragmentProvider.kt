/*
 * Wraps one fixed fragment as a no-argument function that returns that same fragment on every
 * call.
 */
package com.valvivik.android.ui.board.subitems_preview

import androidx.fragment.app.Fragment

class SubitemsPreviewFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
