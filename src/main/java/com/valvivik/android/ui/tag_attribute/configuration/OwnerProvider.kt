/*
 * Forwards each call to the wrapped producer, re-invoking it every time instead of caching.
 */
package com.valvivik.android.ui.tag_attribute.configuration

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
