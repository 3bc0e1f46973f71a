/*
 * Shows a menu with a toolbar tied to the nav controller and two rows, each of which navigates by
 * its action in NotificationsSettingsFragmentDirections. It holds no view model or state and only
 * routes.
 */
package com.valvivik.android.ui.notifications_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.valvivik.android.databinding.FragmentNotificationsSettingsBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint

/**
 * Chooses which notification settings to open: in-app (with push under it) or email.
 */
@AndroidEntryPoint
class NotificationsSettingsFragment : Hilt_NotificationsSettingsFragment<FragmentNotificationsSettingsBinding>() {

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNotificationsSettingsBinding =
        FragmentNotificationsSettingsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host activity is not an AppCompatActivity.
        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())

        // Neither action carries arguments, so each target screen loads its own settings through
        // its view model.
        binding.inAppNotifications.setOnClickListener {
            navigate(NotificationsSettingsFragmentDirections.actionNotificationsSettingsFragmentToInAppNotificationSettingsFragment())
        }
        binding.emailNotifications.setOnClickListener {
            navigate(NotificationsSettingsFragmentDirections.actionNotificationsSettingsFragmentToEmailNotificationsSettingsFragment())
        }
    }
}
