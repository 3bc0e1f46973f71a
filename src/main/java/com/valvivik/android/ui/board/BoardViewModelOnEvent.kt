/*
 * Turns board fragment events into one-time UI events sent on _boardEventFlow, suspending on each
 * send. Adding a group or a column is first checked against permission flags in stateFlow. If it
 * is refused, no event is sent; instead the state gets an errorType and isRefreshing is cleared,
 * so the screen reports the refusal.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.updateAndGet

internal suspend fun BoardViewModel.handleOnEvent(event: BoardFragmentEvent) {
    when (event) {
        BoardFragmentEvent.AddNewItem -> _boardEventFlow.send(BoardViewModel.BoardUIEvent.AddNewItem)
        BoardFragmentEvent.AddNewGroup -> {
            // canManageBoard is nullable, so comparing it with true treats a null value as a
            // refusal.
            if (stateFlow.value.canManageBoard == true) {
                _boardEventFlow.send(BoardViewModel.BoardUIEvent.AddNewGroup)
            } else {
                // A refusal stores a validation error built from a string resource and sends
                // nothing; the state returned by updateAndGet is not used.
                _stateFlow.updateAndGet {
                    it.copy(
                        isRefreshing = false,
                        errorType =
                            ErrorType.CustomValidationError(
                                message =
                                    UIText.StringResource(R.string.action_only_for_board_owners_message),
                            ),
                    )
                }
            }
        }
        BoardFragmentEvent.AddNewColumn -> {
            if (stateFlow.value.canManageBoard == true) {
                // A manager still cannot add a column when canCreateNewItemAttribute is false or
                // null; that case reports the column-limit error instead.
                if (stateFlow.value.canCreateNewItemAttribute == true) {
                    _boardEventFlow.send(BoardViewModel.BoardUIEvent.AddNewColumn)
                } else {
                    _stateFlow.updateAndGet {
                        it.copy(
                            isRefreshing = false,
                            errorType = ErrorType.ErrorColumnLimitReached(),
                        )
                    }
                }
            } else {
                // The owner check runs before the limit check, so a non-owner always gets the
                // owners-only error and never the limit error.
                _stateFlow.updateAndGet {
                    it.copy(
                        isRefreshing = false,
                        errorType =
                            ErrorType.CustomValidationError(
                                message =
                                    UIText.StringResource(R.string.action_only_for_board_owners_message),
                            ),
                    )
                }
            }
        }
        // The remaining events are forwarded without checks, and ViewDuplicatedAttribute keeps its
        // attributeId. Any event not matched here falls into the empty else branch and is ignored.
        BoardFragmentEvent.Filter -> _boardEventFlow.send(BoardViewModel.BoardUIEvent.Filter)
        BoardFragmentEvent.ColumnVisibility -> _boardEventFlow.send(BoardViewModel.BoardUIEvent.ColumnVisibility)
        BoardFragmentEvent.Sort -> _boardEventFlow.send(BoardViewModel.BoardUIEvent.Sort)
        BoardFragmentEvent.MoreOptionsForView -> _boardEventFlow.send(BoardViewModel.BoardUIEvent.MoreOptionsForView)
        is BoardFragmentEvent.ViewDuplicatedAttribute ->
            _boardEventFlow.send(
                BoardViewModel.BoardUIEvent.ViewDuplicatedAttribute(event.attributeId),
            )
        BoardFragmentEvent.CollapseAllGroups -> _boardEventFlow.send(BoardViewModel.BoardUIEvent.CollapseAllGroups)
        BoardFragmentEvent.ExpandAllGroups -> _boardEventFlow.send(BoardViewModel.BoardUIEvent.ExpandAllGroups)
        else -> {}
    }
}
