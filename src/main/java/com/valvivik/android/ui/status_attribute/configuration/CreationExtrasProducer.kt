package com.valvivik.android.ui.status_attribute.configuration

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A provider for supplying [CreationExtras], which are additional parameters used when creating a ViewModel.
 *
 * Extras from [extrasProducer] take precedence; otherwise the owner's default extras are used,
 * falling back to [CreationExtras.Empty].
 *
 * @param extrasProducer An optional lambda function that provides [CreationExtras].
 * @param ownerDelegate A delegate providing the [ViewModelStoreOwner] lazily. The default extras are retrieved
 *   from this owner.
 */
internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * Three-level fallback: explicit extras, then the owner's defaults when it provides a factory,
     * then Empty, so this never returns null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
