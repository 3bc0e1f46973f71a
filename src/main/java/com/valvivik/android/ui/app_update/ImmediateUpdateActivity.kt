/*
 * Shows a screen that drives an immediate in-app update through Play's AppUpdateManager and tracks
 * its outcome. On create it registers an install-state listener, binds the layout, collects the
 * ViewModel's state and one-off events while started, and asks Play for update info. An available
 * immediate update is launched through updateResultStarter, which hands the intent sender to
 * updateLauncher. A rejection, cancellation, failure or unavailable update is reported to the
 * ViewModel, whose state sets the title and message and shows the retry group. onResume restarts a
 * flow that is already in progress.
 */
package com.valvivik.android.ui.app_update

import android.content.IntentSender
import android.os.Bundle
import android.view.View
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.valvivik.android.R
import com.valvivik.android.databinding.ActivityImmediateUpdateBinding
import com.valvivik.android.ui.app_update.ImmediateUpdateViewModel.UIEvent
import com.valvivik.android.utils.makeSnackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ImmediateUpdateActivity : Hilt_ImmediateUpdateActivity() {
    private var _binding: ActivityImmediateUpdateBinding? = null
    /**
     * Throws NullPointerException if read before onCreate inflates the layout into _binding.
     */
    internal val binding get() = _binding!!

    private val viewModel : ImmediateUpdateViewModel by viewModels()

    /**
     * Created lazily on first use, which is the listener registration in onCreate.
     */
    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this@ImmediateUpdateActivity)
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. Any result code other than RESULT_OK, such as the user backing
     * out of the update screen, counts as a rejection.
     */
    private val updateLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        // handle callback
        if (result.resultCode != RESULT_OK) {
            viewModel.updateRejected()
        }
    }

    // Forwards the update flow's intent sender to updateLauncher
    private val updateResultStarter = IntentSenderForResultStarter { intent, _, fillInIntent, flagsMask, flagsValues, _, _ ->
        val request = IntentSenderRequest.Builder(intent)
            .setFillInIntent(fillInIntent)
            .setFlags(flagsValues, flagsMask)
            .build()
        // The request code, extra flags and options are dropped. The outcome therefore reaches
        // only updateLauncher's callback, keyed by the launcher and not by the 56000 request code.
        updateLauncher.launch(request)
    }

    /**
     * Only CANCELED and FAILED are acted on. Progress statuses such as downloading leave the state
     * unchanged.
     */
    private val appUpdateListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.CANCELED
            || state.installStatus() == InstallStatus.FAILED) {
            viewModel.updateRejected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before the first update check so install-state changes from that flow are
        // heard. It is balanced by unregisterListener in onDestroy.
        appUpdateManager.registerListener(appUpdateListener)

        _binding = ActivityImmediateUpdateBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val stateFlow = viewModel.stateFlow

        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts when it returns,
            // so views are never updated while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    binding.progressBar.root.visibility = if (state.loading) View.VISIBLE else View.GONE

                    // failedToLoadUpdate wins when both flags are set. If neither flag is set, the
                    // title, message and retry group keep their previous values.
                    if (state.failedToLoadUpdate) {
                        binding.title.text = getString(R.string.failed_to_update_title)
                        binding.message.text = getString(R.string.failed_to_update_message)
                        binding.retryGroup.visibility = View.VISIBLE
                    } else if (state.updateRejected) {
                        binding.title.text = getString(R.string.outdated_app_version_title)
                        binding.message.text = getString(R.string.outdated_app_version_message)
                        binding.retryGroup.visibility = View.VISIBLE
                    }
                }
            }
        }

        val eventFlow = viewModel.eventFlow

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events are collected under the same lifecycle guard as the state, so an event is
                // handled only while started.
                eventFlow.collect { event ->
                    when (event) {
                        is UIEvent.ShowErrorSnackbar -> {
                            makeSnackbar(
                                binding.root,
                                event.message.asString(this@ImmediateUpdateActivity)
                            ).show()
                        }
                    }
                }
            }
        }

        // Retry reruns the whole check, including a fresh appUpdateInfo request.
        binding.retry.setOnClickListener { checkInAppUpdates() }

        checkInAppUpdates()
    }

    private fun checkInAppUpdates() {
        // Task that delivers the current update info.
        val appUpdateInfo = appUpdateManager.appUpdateInfo

        // A failed info request is treated the same way as an update that cannot be installed.
        appUpdateInfo.addOnFailureListener { viewModel.updateInfoLoadingFailed() }

        // Checks that the platform will allow the specified type of update.
        appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // The ViewModel learns that the info loaded before the flow is requested. A later
                // rejection arrives separately through the launcher or the listener.
                viewModel.updateInfoLoaded()

                // Request the update.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        // Pass the info that is returned by 'getAppUpdateInfo()'.
                        info,
                        // starter that forwards to the launcher registered via registerForActivityResult
                        updateResultStarter,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                        56000
                    )
                } catch (exception : IntentSender.SendIntentException) {
                    // A SendIntentException from starting the flow marks the load as failed and
                    // also shows an installation-failed snackbar.
                    viewModel.updateInfoLoadingFailed()
                    makeSnackbar(
                        binding.root,
                        getString(R.string.installationFailed),
                    ).show()
                }
            } else if (info.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // An update already in progress makes no ViewModel call here; onResume
                // handles the in-progress case.
                viewModel.updateInfoLoadingFailed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(appUpdateListener)
        // Unregisters the listener added in onCreate so it stops reporting to this activity's
        // ViewModel.
        viewModel.resetInterceptorRedirect()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate. In that first pass it
        // checks separately from checkInAppUpdates.
        val appUpdateInfo = appUpdateManager.appUpdateInfo

        // Checks that update was started.
        appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                try {
                    // Reopens the immediate flow when an update is already running, for example
                    // after the user returns to the app mid-update. The same starter and request
                    // code are used, so the outcome again reaches updateLauncher.
                    appUpdateManager.startUpdateFlowForResult(
                        info,
                        updateResultStarter,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                        56000
                    )
                } catch (exception : IntentSender.SendIntentException) {
                    // Same handling as in checkInAppUpdates when resuming the flow throws.
                    viewModel.updateInfoLoadingFailed()
                    makeSnackbar(
                        binding.root,
                        getString(R.string.installationFailed),
                    ).show()
                }
            }
        }
    }
}
