/*
 * Returns the view model store of the owner held by the lazy delegate, resolving that owner on the
 * first call.
 */
package com.valvivik.android.ui.task.item_card

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ItemCardFragmentViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
