package com.valvivik.android.ui.board.sort

/**
 * Tag that identifies the add or edit sort dialog when it is shown or looked up.
 */
private const val ADD_EDIT_SORT_DIALOG = "ADD_EDIT_SORT_DIALOG"
