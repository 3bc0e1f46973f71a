// Stand-in for the Aztec editor's history and IHistoryListener (org.wordpress.aztec), which no registry serves: the
// editor's earlier states (as its HTML) for undo and redo, and the listener told when they change.
package org.wordpress.aztec

interface IHistoryListener {
    fun onUndoEnabled()
    fun onRedoEnabled()
    fun onUndo()
    fun onRedo()
}

class History {
    private val undoStack = ArrayDeque<String>()
    private val redoStack = ArrayDeque<String>()
    private var historyListener: IHistoryListener? = null

    fun setHistoryListener(listener: IHistoryListener?) {
        historyListener = listener
    }

    fun undoValid(): Boolean = undoStack.isNotEmpty()

    fun redoValid(): Boolean = redoStack.isNotEmpty()

    /** Keeps the state before an edit; a new edit drops what could be redone. */
    fun record(before: String) {
        if (undoStack.lastOrNull() != before) undoStack.addLast(before)
        if (undoStack.size > MAX_STEPS) undoStack.removeFirst()
        redoStack.clear()
        historyListener?.onUndoEnabled()
    }

    fun undo(editor: AztecText) {
        val state = undoStack.removeLastOrNull() ?: return
        redoStack.addLast(editor.toHtml())
        editor.restore(state)
        historyListener?.onUndo()
        historyListener?.onRedoEnabled()
    }

    fun redo(editor: AztecText) {
        val state = redoStack.removeLastOrNull() ?: return
        undoStack.addLast(editor.toHtml())
        editor.restore(state)
        historyListener?.onRedo()
        historyListener?.onUndoEnabled()
    }

    fun clear() {
        undoStack.clear()
        redoStack.clear()
    }

    private companion object {
        /**
         * A fixed limit in this stub; in Aztec the history size is set on the editor.
         */
        const val MAX_STEPS = 100
    }
}
