/*
 * Connects a toolbar to a NavController so the listed top-level destinations show the drawer
 * button instead of an up arrow, while other destinations get up navigation.
 */
package com.valvivik.android.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.valvivik.android.R

object NavSetupUtil {
    private val topLevelDestinations = setOf(
        R.id.homeFragment,
        R.id.notificationsFragment,
        R.id.searchFragment,
        R.id.myTeamsFragment,
        R.id.inboxFragment,
        R.id.helpFragment,
        R.id.settingsFragment,
    )

    fun setupNav(activity: AppCompatActivity, toolbar: Toolbar, navController: NavController) {
        if (toolbar.title == null) {
            toolbar.title = ""
        }
        // If the activity has no view with R.id.drawer this is null, and the configuration is
        // built with no openable layout.
        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawer)

        val appBarConfiguration = AppBarConfiguration.Builder(*topLevelDestinations.toIntArray())
            .setOpenableLayout(drawerLayout).setFallbackOnNavigateUpListener { false }.build()
        toolbar.setupWithNavController(navController, appBarConfiguration)
    }
}
