/*
 * Yields view-model CreationExtras in this order: the producer's result if it is non-null, else
 * the owner's defaults when the owner implements HasDefaultViewModelProviderFactory, else Empty.
 * The lazy owner is resolved only in those fallbacks.
 */
package com.valvivik.android.ui.task.item_card

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

public class ItemCardFragmentDefaultExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    public override operator fun invoke(): CreationExtras = this.extrasProducer?.invoke()
        ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
