package com.valvivik.android.ui.status_attribute.configuration

import androidx.lifecycle.ViewModelStoreOwner

/**
 * A provider for obtaining a [ViewModelStoreOwner] from another producer.
 *
 * The [ViewModelStoreOwner] is only requested from [ownerProducer] when this provider is invoked.
 *
 * @param ownerProducer A lambda function that supplies the [ViewModelStoreOwner] instance.
 */
internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    /**
     * The owner is requested on every invocation, never cached here; caching is left to the
     * caller.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
