/*
 * Holds a one-off message for the screen; null means nothing to show.
 */
package com.valvivik.android.ui.task.subscriptions

import com.valvivik.android.utils.UIText

data class SubscriptionModificationMessageState(val message: UIText? = null)
