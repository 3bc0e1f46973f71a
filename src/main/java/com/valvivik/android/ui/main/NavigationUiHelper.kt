/*
 * Binds a NavigationView to a NavController by hand. A tapped item first goes through
 * NavigationUI, falls back to a direct navigate by the item id, and then closes the enclosing
 * drawer or bottom sheet. A destination listener keeps each item's checked state in line with the
 * current destination and removes itself once the view has been garbage collected.
 */
package com.valvivik.android.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.customview.widget.Openable
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavOptions
import androidx.navigation.ui.NavigationUI

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView

import java.lang.ref.WeakReference

fun setupWithNavController(navigationView: NavigationView, navController: NavController) {
    navigationView.setNavigationItemSelectedListener { item ->
        val handled = NavigationUI.onNavDestinationSelected(item, navController)

        // The fallback treats the item id as a destination, pops back to that id while keeping it,
        // and reuses it if it is already on top.
        if (!handled) {
            val options = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setRestoreState(false)
                .setPopUpTo(
                    item.itemId, false
                )
                .build()
            navController.navigate(item.itemId, null, options)
        }

        navigationView.closeParent()

        handled
    }

    // The listener holds the view only weakly so that the NavController does not keep it alive.
    val weakReference = WeakReference(navigationView)
    navController.addOnDestinationChangedListener(object :
        NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(
            controller: NavController, destination: NavDestination, arguments: Bundle?
        ) {
            val view = weakReference.get()
            if (view == null) {
                navController.removeOnDestinationChangedListener(this)
                return
            }
            val menu = view.menu
            var h = 0
            val size = menu.size()
            while (h < size) {
                val item = menu.getItem(h)
                item.isChecked = destination.matchDestination(item.itemId)
                h++
            }
        }
    })
}

private fun NavigationView.closeParent() {
    val parent = this.parent
    // Close the drawer after a short delay
    if (parent is Openable) Handler(Looper.getMainLooper()).postDelayed({ parent.close() }, 300L) else {
        val bottomSheetBehavior = NavigationUI.findBottomSheetBehavior(this)
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.state =
                BottomSheetBehavior.STATE_HIDDEN
        }
    }
}

/**
 * Walks from the destination up through its parent graphs. For a destination inside graph G, an
 * item with G's id matches, so the item stays checked anywhere in that graph.
 */
private fun NavDestination.matchDestination(destId: Int): Boolean =
    hierarchy.any { it.id == destId }
