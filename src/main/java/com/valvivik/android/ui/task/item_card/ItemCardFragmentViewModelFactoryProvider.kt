/*
 * Picks the ViewModelProvider.Factory for a view model: the lazily resolved owner's default
 * factory when it offers one, otherwise the fragment's own default factory.
 */
package com.valvivik.android.ui.task.item_card

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ItemCardFragmentViewModelFactoryProvider(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    public override operator fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner on first use, so the owner is not looked up until
        // a factory is needed.
        val owner: ViewModelStoreOwner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            val outerResult: ViewModelProvider.Factory? = owner.defaultViewModelProviderFactory
            // A null factory from the owner also falls back to the fragment's.
            if (outerResult != null) outerResult else fragment.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
