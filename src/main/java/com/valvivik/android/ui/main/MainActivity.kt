package com.valvivik.android.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.databinding.ActivityMainBinding
import com.valvivik.android.ui.auth.AuthFragmentArgs
import com.valvivik.android.utils.makeErrorSnackbar
import com.valvivik.android.utils.makeNormalSnackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * True only when the activity was relaunched from the recents screen, so an old launch intent can
 * be told apart from a fresh one.
 */
internal fun Intent.isLaunchFromHistory() = (flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY

/**
 * The app's single activity: the navigation host with home_graph, whose start destination checks
 * the session through auth_graph, and the drawer of top-level destinations.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var webSocketClient: WebSocket

    @Inject
    lateinit var preferences: Preferences

    private lateinit var binding: ActivityMainBinding

    private val mainViewModel: MainViewModel by viewModels()

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The websocket reconnects its subscriptions whenever the app comes back to the front.
        lifecycle.addObserver(webSocketClient)

        setupWithNavController(binding.navView, navController)

        // Each start takes a still-valid session through the auth gate too; a restored activity has been through it.
        if (savedInstanceState == null && mainViewModel.startSessionCheck()) navController.navigate(HomeGraphDirections.actionBaseFragmentToAuthGraph())

        // A restored activity has handled its intent already.
        if (savedInstanceState == null) handleIntent(intent)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.userEvents.collect { event ->
                    when (event) {
                        UserEvents.UserBanned, UserEvents.UserDeactivated -> goToLogin()
                        UserEvents.UserTypeChanged -> {
                            mainViewModel.getFeatureAccess(forceRefresh = true)
                            showNormalSnackbar(getString(R.string.user_type_changed))
                        }
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
        // A link kept for after sign-in waits; any other is opened now.
        if (intent.action == Intent.ACTION_VIEW && mainViewModel.deeplinkIntent == null) {
            navController.handleDeepLink(intent)
        } else if (intent.action == Intent.ACTION_VIEW && mainViewModel.deeplinkIntent === intent && mainViewModel.isUserAuthenticated()) {
            // A link into another workspace than the signed-in one is kept and asked about first.
            navController.navigate(R.id.mismatchedWorkspaceFragment)
        }
    }

    /**
     * A fresh ACTION_VIEW intent goes to MainViewModel; a tapped push notification is marked read
     * once the session check has passed.
     */
    private fun handleIntent(intent: Intent) {
        if (intent.isLaunchFromHistory()) return
        if (intent.action == Intent.ACTION_VIEW) mainViewModel.onDeeplink(intent)
        val notificationId = intent.getIntExtra("notificationId", -1)
        if (notificationId != -1) mainViewModel.readNotification(notificationId.toLong())
    }

    /**
     * Replaces the whole back stack with the login screen, as after signing out.
     */
    private fun goToLogin() {
        navController.navigate(
            R.id.auth_graph,
            AuthFragmentArgs(goToLogin = true).toBundle(),
            NavOptions.Builder().setPopUpTo(navController.graph.id, true).build(),
        )
    }

    fun showSnackbar(message: String) {
        binding.root.makeErrorSnackbar(message).show()
    }

    fun showNormalSnackbar(message: String) {
        binding.root.makeNormalSnackbar(message).show()
    }
}
