/*
 * Shows the notifications screen: a toolbar wired to navigation, a settings icon and a tabbed
 * pager with one child tab fragment per NotificationGroup. The pager pages and the tab labels both
 * index NotificationGroup.entries by position, so tab order follows the enum's order. The view
 * model's state flow drives the loader and error handling. The fragment also tells the view model
 * whether it is active, setting this on resume and clearing it on pause.
 */
package com.valvivik.android.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.valvivik.android.R
import com.valvivik.android.data.model.notification.NotificationGroup
import com.valvivik.android.databinding.FragmentNotificationsBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.collectLatestLA
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint

/**
 * The when in the tab labels is exhaustive over NotificationGroup, so the enum has exactly four
 * entries and this count must match it, because createFragment indexes entries by position.
 */
private const val NOTIFICATIONS_NUM_OF_PAGES = 4

/**
 * The notifications screen: one tab per NotificationGroup, in the enum's order, all sharing this
 * screen's view model.
 */
@AndroidEntryPoint
class NotificationsFragment : Hilt_NotificationsFragment<FragmentNotificationsBinding>() {

    internal val viewModel: NotificationsViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNotificationsBinding =
        FragmentNotificationsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())

        binding.iconNotificationSettings.setOnClickListener {
            navigate(NotificationsFragmentDirections.actionNotificationsFragmentToNotificationsSettingsFragment())
        }

        // The child fragment manager and the view lifecycle tie the tab fragments to this
        // fragment's view, so the pages are rebuilt whenever the view is recreated.
        binding.viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
            override fun getItemCount(): Int = NOTIFICATIONS_NUM_OF_PAGES

            override fun createFragment(position: Int): Fragment =
                NotificationsTabFragment.newInstance(NotificationGroup.entries[position])
        }

        // The same position index is used as in createFragment, so each tab's label matches its
        // page; for example, position 1 gives UNREAD and notifications_unread.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(
                when (NotificationGroup.entries[position]) {
                    NotificationGroup.ALL -> R.string.notifications_all
                    NotificationGroup.UNREAD -> R.string.notifications_unread
                    NotificationGroup.MENTIONED -> R.string.notifications_mentioned
                    NotificationGroup.ASSIGNED -> R.string.notifications_assigned
                }
            )
        }.attach()

        viewModel.notificationsFragmentStateFlow.collectLatestLA(viewLifecycleOwner) { state ->
            // A pull-to-refresh shows its own indicator instead of the screen's loader.
            binding.progressBar.root.isVisible = state.isLoading && !state.isRefreshing
            // The error is handled and then reset through the view model, so it is not handled
            // again on a later emission.
            state.errorType?.let {
                handleError(it)
                viewModel.resetError()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.setNotificationFragmentActive(true)
    }

    override fun onPause() {
        // The fragment is marked inactive before super.onPause, so the view model treats it as
        // active only while it is resumed.
        viewModel.setNotificationFragmentActive(false)
        super.onPause()
    }
}
