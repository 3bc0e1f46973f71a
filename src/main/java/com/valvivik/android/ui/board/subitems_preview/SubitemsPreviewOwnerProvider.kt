/*
 * Calls the given producer on every invocation, so the ViewModelStoreOwner is looked up each time
 * rather than fixed at construction.
 */
package com.valvivik.android.ui.board.subitems_preview

import androidx.lifecycle.ViewModelStoreOwner

class SubitemsPreviewOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
