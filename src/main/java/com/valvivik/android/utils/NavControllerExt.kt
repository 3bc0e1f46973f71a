package com.valvivik.android.utils

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.valvivik.android.R

/**
 * Opens a fresh home screen with nothing below it: the whole graph is popped first, so Back leaves
 * the app instead of returning to a sign-in or workspace screen.
 */
fun NavController.goToHomeFragmentAndClearBackStack() {
    // Popping to graph.id inclusively removes every destination before home is pushed.
    navigate(
        R.id.homeFragment,
        null,
        NavOptions.Builder().setPopUpTo(graph.id, true).build()
    )
}

/**
 * This is the static name for Java callers.
 */
@JvmName("goToHomeFragmentAndClearBackStackOf")
fun goToHomeFragmentAndClearBackStack(navController: NavController) =
    navController.goToHomeFragmentAndClearBackStack()
