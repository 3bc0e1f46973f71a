/*
 * Acts as a `() -> ViewModelProvider.Factory` that chooses the factory at each call. The fragment
 * is used only when the lazily resolved owner lacks HasDefaultViewModelProviderFactory.
 */
package com.valvivik.android.ui.board.subitems_preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

// Uses the owner's default factory, falling back to the fragment's.
class SubitemsPreviewFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate.value runs the lazy initializer on first use, so the owner is
        // resolved here and not at construction.
        return ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                fragment.defaultViewModelProviderFactory
            }
        }
    }
}
