// Stand-in for the Aztec editor's FloatingActionModeCallback and OnActionItemClickListener (org.wordpress.aztec),
// which no registry serves: a floating action mode with a given menu shown at a point of a view (e.g. over a tapped
// mention), passing the clicked item on.
package org.wordpress.aztec

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

interface OnActionItemClickListener {
    fun onActionItemClick(item: MenuItem)
}

class FloatingActionModeCallback : ActionMode.Callback2() {
    private var listener: OnActionItemClickListener? = null
    private var actionMode: ActionMode? = null
    private var menuRes = 0
    private val contentRect = Rect()

    fun setOnActionItemClickListener(listener: OnActionItemClickListener?) {
        this.listener = listener
    }

    /** Shows menuRes over the point x between lineTop and lineBottom (coordinates in view). */
    fun startActionMode(view: View, menuRes: Int, x: Int, lineTop: Int, lineBottom: Int) {
        finishActionMode()
        this.menuRes = menuRes
        contentRect.set(x, lineTop, x + 1, lineBottom)
        actionMode = view.startActionMode(this, ActionMode.TYPE_FLOATING)
    }

    fun finishActionMode() {
        actionMode?.finish()
        actionMode = null
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(menuRes, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        listener?.onActionItemClick(item)
        mode.finish()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        if (actionMode === mode) actionMode = null
    }

    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        outRect.set(contentRect)
    }
}
