/*
 * Click handler that calls restoreBoard on the fragment's view model, ignoring which view was
 * clicked.
 */
package com.valvivik.android.ui.board

import android.view.View

internal class BoardFragmentRestoreClickListener(
    private val boardFragment: BoardFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        boardFragment.viewModel.restoreBoard()
    }
}
