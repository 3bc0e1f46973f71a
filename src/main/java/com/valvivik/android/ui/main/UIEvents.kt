/*
 * Events sent to the UI; its only case carries a message as UIText.
 */
package com.valvivik.android.ui.main

import com.valvivik.android.utils.UIText

sealed class UIEvents {
    data class ShowMessage(
        val message: UIText
    ) : UIEvents()
}
