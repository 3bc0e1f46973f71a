package com.valvivik.android.ui.status_attribute.configuration

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * A producer class that provides a [ViewModelStore] by extracting it from a [ViewModelStoreOwner].
 *
 * The [ViewModelStore] is accessed from the lazily initialized [ViewModelStoreOwner]
 * each time this producer is invoked.
 *
 * @param ownerDelegate A delegate providing the [ViewModelStoreOwner] lazily.
 */
internal class ViewModelStoreProducer(
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    /**
     * The owner is resolved only on first use, so it can be read after the fragment is attached.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
