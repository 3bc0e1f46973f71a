package com.valvivik.android

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.valvivik.android.application.Valvivik
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.home.HomeFragment
import com.valvivik.android.ui.invite_members.InviteMembersFragment
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.ui.sign_in_flow.login_sign_up.LoginFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The program's start: MainActivity from the manifest, its home start destination and the auth gate. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun signedOutTheLoginScreenShows() {
        // No tokens are stored here, so the gate finds no session and stops on the auth graph's
        // login destination.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val login = waitFor { activity.currentFragment() as? LoginFragment }
            assertEquals(R.id.loginFragment, activity.navController.currentDestination?.id)
            assertEquals(activity.getString(R.string.log_in_title), login.binding.title.text.toString())
        }
    }

    @Test
    fun signedInTheGateLeavesAuthGraphForHome() {
        server.seedOrganization("Acme", "acme", "olive@acme.test", "Olive Owner")
        val (access, refresh) = server.tokensFor("olive@acme.test", "acme")
        // Stored as the app stores a sign-in (ChooseWorkspaceViewModel), an hour and a minute ago:
        // the clock offset the app keeps puts "now" past the access token's life, not the refresh token's.
        val preferences = ApplicationProvider.getApplicationContext<Valvivik>().preferences
        preferences.timeOffset = 3660
        preferences.accessToken = access
        preferences.refreshToken = refresh

        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Seeing HomeFragment is not enough, because the refresh can finish after home shows.
            // The wait also holds until the stored access token has changed.
            waitFor { (activity.currentFragment() as? HomeFragment)?.takeIf { preferences.accessToken != access } }
            val navController = activity.navController
            assertEquals(R.id.homeFragment, navController.currentDestination?.id)
            // The auth graph must be popped, not just covered, so no auth destination is left on
            // the back stack under home.
            assertTrue(navController.currentBackStack.value.none { it.destination.id == R.id.auth_graph })
            // the gate exchanged the refresh token with the server for a new session
            assertTrue(preferences.refreshToken != refresh)
        }
    }

    @Test
    fun aStillValidSessionPassesTheGateAndTheInviteScreenLoads() {
        server.seedOrganization("Bolt", "bolt", "bea@bolt.test", "Bea")
        val (access, refresh) = server.tokensFor("bea@bolt.test", "bolt")
        val preferences = ApplicationProvider.getApplicationContext<Valvivik>().preferences
        preferences.accessToken = access
        preferences.refreshToken = refresh

        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            waitFor { activity.currentFragment() as? HomeFragment }
            // Reaches the invite screen through the drawer menu's item rather than by navigating
            // to it directly.
            activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.inviteMembersFragment, 0)
            val invite = waitFor { activity.currentFragment() as? InviteMembersFragment }
            // the screen waits on the workspace info and feature access the start's gate loads
            waitFor { invite.viewModel.stateFlow.value.membersInvitationsLeftCounter }
            // No time offset is set in this test, so the access token is still valid and the gate
            // keeps it without a refresh.
            assertEquals(access, preferences.accessToken)
        }
    }

    companion object {
        lateinit var server: BackendStandIn

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendStandIn().start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}

/** The fragment the navigation host shows. */
fun MainActivity.currentFragment(): Fragment? =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

/** Runs the main looper (the app's network calls answer on other threads) until [value] gives non-null. */
fun <T : Any> waitFor(timeoutMs: Long = 30_000, value: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    // The deadline is checked only after an attempt, so value runs at least once even with a
    // timeout of 0. Running out throws IllegalStateException("timed out").
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        // The pause gives the network threads time to post their answers to the main looper before
        // the next idle.
        Thread.sleep(20)
    }
}
