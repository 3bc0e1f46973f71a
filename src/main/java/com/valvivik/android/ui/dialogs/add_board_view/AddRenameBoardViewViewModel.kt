/*
 * Keeps the add/rename dialog's board view name and chosen view type, which starts as "TABLE". The
 * dialog reads and writes both here and gets its two fixed choices, table and kanban, from
 * getListOfViewTypes.
 */
package com.valvivik.android.ui.dialogs.add_board_view

import androidx.lifecycle.ViewModel
import com.valvivik.android.R
import com.valvivik.android.ui.adapter.ViewTypeItem
import com.valvivik.android.utils.UIText

class AddRenameBoardViewViewModel: ViewModel() {

    var boardViewName: String? = null
    private var viewTypeSelected: String? = "TABLE"

    fun getViewTypeSelected(): String? = viewTypeSelected

    fun setViewTypeSelected(viewType: String?) {
        viewTypeSelected = viewType
    }

    /**
     * The old name is applied only while no name is set, so a later call cannot overwrite a name
     * that is already there.
     */
    fun setInitialOldName(oldName: String?) {
        if (boardViewName == null) {
            boardViewName = oldName
        }
    }

    fun getListOfViewTypes(): List<ViewTypeItem> {
        return listOf(
            ViewTypeItem("TABLE", UIText.StringResource(R.string.table)),
            ViewTypeItem("KANBAN", UIText.StringResource(R.string.kanban))
        )
    }

}
