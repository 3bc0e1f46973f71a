/*
 * Renders the email notification settings from the view model's state and sends each user change
 * back to it. onViewCreated sets this screen's texts and icon, the toolbar navigation and a
 * NotificationsSettingsAdapter, then renders every state it receives: the loading overlay while
 * loading, and afterwards any error, the parent switch and the rows. Row switches reach the view
 * model through onSelectionChanged and the parent switch through toggleAllEmailNotifications, and
 * the view model's next state redraws both.
 */
package com.valvivik.android.ui.notifications_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.data.model.notification_settings.NotificationsSettingsItem
import com.valvivik.android.databinding.FragmentEmailPushNotificationsSettingsBinding
import com.valvivik.android.ui.adapter.NotificationsSettingsAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.collectLatestLA
import dagger.hilt.android.AndroidEntryPoint

/**
 * The email notification settings: one switch per kind, and a parent switch that turns them all
 * on or off (on while any is on). Each change is saved on the server.
 */
@AndroidEntryPoint
class EmailNotificationsSettingsFragment :
    Hilt_EmailNotificationsSettingsFragment<FragmentEmailPushNotificationsSettingsBinding>(),
    NotificationsSettingsAdapter.NotificationSelectionChangeListener {

    /**
     * Scoped to this fragment and built through the Hilt factory from the base class, so it lives
     * on when only the view is rebuilt.
     */
    private val viewModel: EmailNotificationsSettingsViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEmailPushNotificationsSettingsBinding =
        FragmentEmailPushNotificationsSettingsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = getString(R.string.fragment_email_notifications_settings_title)
        binding.parentSwitch.text = getString(R.string.enable_email_notifications)
        binding.parentSwitchIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_email))
        binding.explainerText.text = getString(R.string.email_notifications_explainer_text)

        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())

        val adapter = NotificationsSettingsAdapter(this)
        binding.settings.adapter = adapter

        viewModel.notificationSettingsFragmentState.collectLatestLA(viewLifecycleOwner) { state ->
            binding.loadingScreen.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            // While loading, the switch, list and rootView keep whatever they last showed under
            // the loading overlay.
            if (!state.isLoading) {
                state.error?.let {
                    handleError(it)
                    // Clearing the error in the view model stops the same failure from being
                    // handled again when a later state is rendered.
                    viewModel.resetStateError()
                }
                // Set without the listener, so showing the saved state sends nothing.
                binding.parentSwitch.setOnCheckedChangeListener(null)
                // Rows on, off, off give on; all rows off, or no rows at all, give off.
                binding.parentSwitch.isChecked = state.notificationSettingsItemList.any { it.value }
                binding.parentSwitch.setOnCheckedChangeListener { _, checked ->
                    viewModel.toggleAllEmailNotifications(checked)
                }
                binding.rootView.visibility = View.VISIBLE
                adapter.submitList(state.notificationSettingsItemList)
            }
        }
    }

    /**
     * The adapter calls this when one row's switch changes; the resulting state may flip the
     * parent switch, so turning off the last row that was on turns the parent off without calling
     * toggleAllEmailNotifications.
     */
    override fun onSelectionChanged(item: NotificationsSettingsItem, isSelected: Boolean) {
        viewModel.updateNotificationSettingsByType(item, isSelected)
    }
}
