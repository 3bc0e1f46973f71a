/*
 * Returns the view model store of the lazily resolved owner; the first call forces the delegate.
 */
package com.valvivik.android.ui.tag_attribute.configuration

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
