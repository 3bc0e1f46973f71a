package com.valvivik.android.ui.status_attribute.configuration

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * A producer for obtaining a [ViewModelProvider.Factory].
 *
 * This class is responsible for supplying the appropriate [ViewModelProvider.Factory]
 * for ViewModel creation. It prioritizes the default factory of the owner when it is a
 * [HasDefaultViewModelProviderFactory], falling back to the Fragment's default factory otherwise.
 *
 * @param fragment The Fragment instance from which the default ViewModelProvider factory is retrieved.
 * @param ownerDelegate A delegate providing the [ViewModelStoreOwner] lazily.
 */
internal class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * When the owner lacks a default factory, the fragment's factory is used instead, so a factory
     * is always returned even for a plain ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
