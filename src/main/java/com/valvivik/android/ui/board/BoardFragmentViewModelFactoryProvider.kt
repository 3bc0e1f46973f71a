/*
 * Returns the back stack entry's default view model factory, resolving the Lazy entry on the first
 * call and reusing it afterwards.
 */
package com.valvivik.android.ui.board

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

private class BoardFragmentViewModelFactoryProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = backStackEntry.value.defaultViewModelProviderFactory
}
