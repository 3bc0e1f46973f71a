/*
 * Collapses the board's expanded FAB menu on back press; starts disabled and is enabled by
 * collectLA while expanded.
 */
package com.valvivik.android.ui.board

import androidx.activity.OnBackPressedCallback

class BoardBackPressedCallback(private val fragment: BoardFragment) : OnBackPressedCallback(false) {

    override fun handleOnBackPressed() {
        if (fragment.viewModel.stateFlow.value.fabExpanded) {
            fragment.viewModel.setFabExpanded(false)
        }
    }
}
