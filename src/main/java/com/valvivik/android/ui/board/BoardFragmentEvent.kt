package com.valvivik.android.ui.board

/**
 * What the board screen's controls ask of BoardViewModel (onEvent); the view model checks the
 * permissions and passes the allowed ones on as BoardViewModel.BoardUIEvent.
 */
sealed interface BoardFragmentEvent {
    data object AddNewItem : BoardFragmentEvent
    data object AddNewGroup : BoardFragmentEvent
    data object AddNewColumn : BoardFragmentEvent
    data object Filter : BoardFragmentEvent
    data object Sort : BoardFragmentEvent
    data object ColumnVisibility : BoardFragmentEvent
    data object MoreOptionsForView : BoardFragmentEvent
    data object CollapseAllGroups : BoardFragmentEvent
    data object ExpandAllGroups : BoardFragmentEvent
    /**
     * This is the only event with a payload. The rest are data objects, one instance each.
     */
    data class ViewDuplicatedAttribute(val attributeId: Long) : BoardFragmentEvent
}
