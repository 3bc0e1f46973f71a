/*
 * Shows the push-notification settings screen: a master switch that turns all push notifications
 * on or off, and a list of per-type toggles. The view model's state flow drives the UI, and each
 * state updates the loading overlay, the switch and the list. User changes go back to the view
 * model. The master switch calls updateAllNotificationsSettings, and each list item reaches
 * updateNotificationSettingsByType through the adapter's selection callback.
 */
package com.valvivik.android.ui.notifications_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.data.model.notification_settings.NotificationsSettingsItem
import com.valvivik.android.databinding.FragmentEmailPushNotificationsSettingsBinding
import com.valvivik.android.ui.adapter.NotificationsSettingsAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.NavSetupUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PushNotificationSettingsFragment :
    Hilt_PushNotificationSettingsFragment<FragmentEmailPushNotificationsSettingsBinding>(),
    NotificationsSettingsAdapter.NotificationSelectionChangeListener {

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEmailPushNotificationsSettingsBinding {
        return FragmentEmailPushNotificationsSettingsBinding.inflate(inflater, container, false)
    }

    private val viewModel: PushNotificationSettingsViewModel by viewModels()

    /**
     * Lazy, so one adapter is built per fragment instance and reused if the view is recreated;
     * this fragment is passed as its selection listener.
     */
    private val adapter by lazy { NotificationsSettingsAdapter(this) }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = getString(R.string.fragment_push_notifications_settings_title)
        binding.parentSwitch.text = getString(R.string.enable_push_notifications)
        binding.parentSwitchIcon.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context,
                R.drawable.ic_push_notification
            )
        )
        binding.explainerText.text = getString(R.string.push_notification_toggle_all_text)

        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())

        binding.settings.adapter = adapter

        val uiState = viewModel.notificationSettingsFragmentState

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and relaunched when it
            // returns, so the binding is not touched while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiState.collect { state ->
                    binding.loadingScreen.visibility = if (state.loading) View.VISIBLE else View.GONE
                    // While loading, only the overlay changes and the switch and list keep their
                    // previous values.
                    if (!state.loading) {
                        state.errorType?.let {
                            handleError(it)
                            // The error is cleared after handling so later states do not handle it
                            // again.
                            viewModel.resetStateError()
                        }
                        // Detach the listener so restoring the state does not trigger an update
                        binding.parentSwitch.setOnCheckedChangeListener(null)
                        binding.parentSwitch.isChecked = state.enabled
                        // A tap anywhere on the root toggles the switch, which fires the listener
                        // below and reaches the view model.
                        binding.root.setOnClickListener {
                            binding.parentSwitch.toggle()
                        }
                        // Attached only after isChecked is set, so only user toggles send an
                        // update.
                        binding.parentSwitch.setOnCheckedChangeListener { _, checked ->
                            viewModel.updateAllNotificationsSettings(checked)
                        }
                        binding.rootView.visibility = View.VISIBLE
                        // When disabled, the list is emptied rather than hidden, even if
                        // pushNotificationSettings has items.
                        if (state.enabled) {
                            adapter.submitList(state.pushNotificationSettings)
                        } else {
                            adapter.submitList(emptyList())
                        }
                    }
                }
            }
        }
    }

    /**
     * The adapter calls this when one item's toggle changes, passing the item and its new value.
     */
    override fun onSelectionChanged(item: NotificationsSettingsItem, isSelected: Boolean) {
        viewModel.updateNotificationSettingsByType(item, isSelected)
    }
}
