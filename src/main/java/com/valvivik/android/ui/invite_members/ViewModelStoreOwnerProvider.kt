/*
 * Function object whose every invocation calls the wrapped producer again for a
 * ViewModelStoreOwner.
 */
package com.valvivik.android.ui.invite_members

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
