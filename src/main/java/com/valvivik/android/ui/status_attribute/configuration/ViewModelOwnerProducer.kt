package com.valvivik.android.ui.status_attribute.configuration

import androidx.fragment.app.Fragment

/**
 * A provider for obtaining a [ViewModelStoreOwner] from a Fragment.
 *
 * This class is used to supply the owner of the [ViewModelStore],
 * enabling access to `ViewModels` scoped to the Fragment's lifecycle.
 *
 * @param fragment The Fragment providing the [ViewModelStoreOwner].
 */
internal class ViewModelOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    /**
     * Always returns the same fragment, so ViewModels are scoped to it rather than to its
     * activity.
     */
    override fun invoke(): Fragment = fragment
}
