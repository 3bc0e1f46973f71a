/*
 * Chooses the ViewModelProvider.Factory for a view model lookup. It uses the owner's default
 * factory when the owner provides one and otherwise falls back to the fragment's own default
 * factory.
 */
package com.valvivik.android.ui.tag_attribute.configuration

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelProviderFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // An owner that is not HasDefaultViewModelProviderFactory yields null here, so the elvis
        // below picks the fragment's factory.
        val ownerFactory = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            null
        }
        return ownerFactory ?: fragment.defaultViewModelProviderFactory
    }
}
