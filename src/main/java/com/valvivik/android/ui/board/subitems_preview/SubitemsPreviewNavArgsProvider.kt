/*
 * Supplies the fragment's arguments bundle each time it is invoked. It throws
 * IllegalStateException when the fragment has no arguments, so callers never receive null.
 */
package com.valvivik.android.ui.board.subitems_preview

import android.os.Bundle
import androidx.fragment.app.Fragment

class SubitemsPreviewNavArgsProvider(
    private val fragment: Fragment,
) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
