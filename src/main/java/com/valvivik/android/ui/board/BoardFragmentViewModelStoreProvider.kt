/*
 * Returns the ViewModelStore of the lazily resolved back stack entry, so that view models are
 * scoped to that entry.
 */
package com.valvivik.android.ui.board

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

private class BoardFragmentViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
