/*
 * Produces the CreationExtras for a view model. It uses the given producer's result when a
 * producer was supplied, and otherwise the back stack entry's default extras.
 */
package com.valvivik.android.ui.board

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

private class BoardFragmentCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : Function0<CreationExtras> {
    /**
     * The Lazy entry is only resolved when no producer was supplied.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
}
