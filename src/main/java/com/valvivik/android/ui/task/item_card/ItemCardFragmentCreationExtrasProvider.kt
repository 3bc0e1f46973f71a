/*
 * Supplies CreationExtras for a view model, preferring the optional producer's result and
 * otherwise falling back to the owner's defaults.
 */
package com.valvivik.android.ui.task.item_card

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ItemCardFragmentCreationExtrasProvider(private val extrasProducer: Function0<CreationExtras?>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    public override operator fun invoke(): CreationExtras {
            var result: CreationExtras?
            if (extrasProducer != null) {
                result = extrasProducer.invoke()
                // A producer that returns null falls through to the owner fallback instead of
                // being returned.
                if (result != null) {
                    return result
                }
            }
        val owner: ViewModelStoreOwner = ownerDelegate.value
        // Owners without a default factory get CreationExtras.Empty.
        result = if (owner is HasDefaultViewModelProviderFactory)
		 owner.defaultViewModelCreationExtras else CreationExtras.Empty
        return result
    }
}
