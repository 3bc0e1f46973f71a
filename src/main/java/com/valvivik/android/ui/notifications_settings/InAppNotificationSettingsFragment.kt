/*
 * Renders the in-app notification settings and the entry to this device's push settings from one
 * view model state. The rows and the parent switch work as on the email screen, but read
 * inAppNotificationSettingsItems and errorType from the shared state type. The push row is hidden
 * when pushNotificationsError is set, and its icon dims when pushNotificationsEnabled is false.
 * onResume reloads the push settings and picks the explainer text from whether the system lets the
 * app post notifications.
 */
package com.valvivik.android.ui.notifications_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.data.model.notification_settings.NotificationsSettingsItem
import com.valvivik.android.databinding.FragmentInAppNotificationSettingsBinding
import com.valvivik.android.ui.adapter.NotificationsSettingsAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.collectLatestLA
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint

/**
 * The in-app (bell) notification settings: one switch per kind, a parent switch for all of them
 * (on while any is on), and the row to the push settings of this device.
 */
@AndroidEntryPoint
class InAppNotificationSettingsFragment :
    Hilt_InAppNotificationSettingsFragment<FragmentInAppNotificationSettingsBinding>(),
    NotificationsSettingsAdapter.NotificationSelectionChangeListener {

    private val viewModel: InAppNotificationsSettingsViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentInAppNotificationSettingsBinding =
        FragmentInAppNotificationSettingsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())

        val adapter = NotificationsSettingsAdapter(this)
        binding.settings.adapter = adapter

        // Leaves for the push settings screen; on return, onResume reloads the push state.
        binding.pushNotifications.setOnClickListener {
            navigate(InAppNotificationSettingsFragmentDirections.actionInAppNotificationSettingsFragmentToPushNotificationsSettingsFragment())
        }

        viewModel.notificationSettingsFragmentState.collectLatestLA(viewLifecycleOwner) { state ->
            binding.loadingScreen.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            if (!state.isLoading) {
                // This screen reports errorType; the state's error field belongs to the email
                // screen.
                state.errorType?.let {
                    handleError(it)
                    viewModel.resetStateError()
                }
                // Set without the listener, so showing the saved state sends nothing.
                binding.parentSwitch.setOnCheckedChangeListener(null)
                // Any one row on turns the parent switch on; with no rows, it is off.
                binding.parentSwitch.isChecked = state.inAppNotificationSettingsItems.any { it.value }
                binding.parentSwitch.setOnCheckedChangeListener { _, checked ->
                    viewModel.toggleAllInAppNotifications(checked)
                }
                binding.rootView.visibility = View.VISIBLE
                adapter.submitList(state.inAppNotificationSettingsItems)

                // The push row needs this device's push settings; without them it is hidden.
                binding.pushNotifications.isVisible = !state.pushNotificationsError
                // 0.38 dims the icon while push is off; the row itself stays visible and
                // clickable.
                binding.pushIcon.alpha = if (state.pushNotificationsEnabled) 1f else 0.38f
            }
        }
    }

    /**
     * onResume also runs on first show, after onViewCreated, so the push settings load then too
     * and the binding already exists.
     */
    override fun onResume() {
        super.onResume()
        // Read again on each return, since the push screen may have changed them.
        viewModel.getPushNotifications()
        binding.pushExplainerText.text = getString(
            if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                R.string.push_notification_explainer_text
            } else {
                R.string.to_receive_push_notifications_enable_notifications_in_system_settings
            }
        )
    }

    /**
     * Passes the changed row and its new value to the view model; the next state redraws the
     * parent switch from the rows.
     */
    override fun onSelectionChanged(item: NotificationsSettingsItem, isSelected: Boolean) {
        viewModel.updateNotificationSettingsByType(item, isSelected)
    }
}
