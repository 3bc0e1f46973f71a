/*
 * Posts a snackbar event through the view model's event stream, and does nothing when the message
 * is null.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.utils.UIText

class SubitemsMessageSender(private val message: UIText?, private val model: SubitemsViewModel) {

    suspend fun send() {
        if (message != null) model._eventFlow.send(SubitemsViewModel.UIEvent.ShowSnackbarMessage(message))
    }
}
