/*
 * Forwards an optional message to the view model's event stream as a snackbar event. A null
 * message sends nothing.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.utils.UIText

internal class SubitemsPreviewMessageSender(
    private val viewModel: SubitemsPreviewViewModel,
) {

    suspend fun send(message: UIText?) {
        message?.let {
            viewModel._eventsFlow.send(SubitemsPreviewViewModel.UIEvent.ShowSnackbarMessage(message))
        }
    }
}
