/*
 * Forwards to the given producer on every call, without caching its result.
 */
package com.valvivik.android.ui.task.item_card

import androidx.lifecycle.ViewModelStoreOwner

class ItemCardFragmentViewModelStoreOwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
