/*
 * Returns the viewModelStore of a lazily resolved owner; reading value resolves the owner on the
 * first invocation.
 */
package com.valvivik.android.ui.invite_members

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
