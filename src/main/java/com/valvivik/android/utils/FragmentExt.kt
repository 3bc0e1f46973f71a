/*
 * Extension functions that navigate only when the NavController's current destination is the
 * calling fragment, or its parent. A call from a fragment that is no longer the current
 * destination, such as a repeated tap during a transition, is ignored.
 */
package com.valvivik.android.utils

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController

fun Fragment.navigate(directions: NavDirections) {
    // Reads the class name of a fragment or dialog destination. Any other destination type yields
    // null, which never equals a class name, so no navigation happens.
    val destinationClass = findNavController().currentDestination
        ?.let { it as? FragmentNavigator.Destination }
        ?.className
        ?: findNavController().currentDestination?.let { it as? DialogFragmentNavigator.Destination }?.className
    if (destinationClass == this::class.java.name) {
        findNavController().navigate(directions)
    }
}

fun Fragment.navigateFromParent(directions: NavDirections) {
    val destinationClass = findNavController().currentDestination
        ?.let { it as? FragmentNavigator.Destination }
        ?.className
        ?: findNavController().currentDestination?.let { it as? DialogFragmentNavigator.Destination }?.className
    // Compares against the parent fragment's class, so a child fragment can navigate on behalf of
    // the fragment that owns the destination.
    val parentClassName = parentFragment?.let { it::class.java.name }
    if (destinationClass == parentClassName) {
        findNavController().navigate(directions)
    }
}

fun Fragment.navigate(directions: NavDirections, navOptions: NavOptions) {
    val destinationClass = findNavController().currentDestination
        ?.let { it as? FragmentNavigator.Destination }
        ?.className
        ?: findNavController().currentDestination?.let { it as? DialogFragmentNavigator.Destination }?.className
    if (destinationClass == this::class.java.name) {
        findNavController().navigate(directions, navOptions)
    }
}
