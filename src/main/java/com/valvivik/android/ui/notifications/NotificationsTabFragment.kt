package com.valvivik.android.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvivik.android.R
import com.valvivik.android.data.model.action.Action
import com.valvivik.android.data.model.action.BottomSheetAction
import com.valvivik.android.data.model.action.NotificationActions
import com.valvivik.android.data.model.notification.NotificationGroup
import com.valvivik.android.data.model.notification.NotificationWithUserData
import com.valvivik.android.data.model.notification.isEventTypeNotSupportedOnMobile
import com.valvivik.android.databinding.FragmentNotificationsTabBinding
import com.valvivik.android.ui.adapter.NotificationsAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.ui.dialogs.InfoDialogFragment
import com.valvivik.android.utils.NotificationsDeeplinkHelper
import com.valvivik.android.utils.collectLatestLA
import dagger.hilt.android.AndroidEntryPoint

/**
 * One group's notifications, a page at a time; tapping one marks it read and opens what it is
 * about, its more button offers read / unread / delete.
 */
@AndroidEntryPoint
class NotificationsTabFragment : Hilt_NotificationsTabFragment<FragmentNotificationsTabBinding>(),
    NotificationsAdapter.NotificationsClickListener, ActionsBottomSheet.ActionsBottomSheetListener {

    private val viewModel: NotificationsViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val group: NotificationGroup by lazy { NotificationGroup.valueOf(requireArguments().getString(GROUP_KEY)!!) }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNotificationsTabBinding =
        FragmentNotificationsTabBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = NotificationsAdapter(this)
        val list = binding.notifications
        list.adapter = adapter
        val (title, description) = when (group) {
            NotificationGroup.ALL -> R.string.notifications_all_empty_txt to R.string.notifications_all_empty_description
            NotificationGroup.UNREAD -> R.string.notifications_unread_empty_txt to R.string.notifications_unread_empty_description
            NotificationGroup.MENTIONED -> R.string.notifications_mentioned_empty_txt to R.string.notifications_mentioned_empty_description
            NotificationGroup.ASSIGNED -> R.string.notifications_assigned_empty_txt to R.string.notifications_assigned_empty_description
        }
        list.setupEmptyView(getString(title), getString(description), R.drawable.no_notifications)

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.onEvent(NotificationsTabFragmentEvent.RefreshNotifications(group))
        }

        viewModel.notificationsFlow(group).collectLatestLA(viewLifecycleOwner) { data ->
            data.notifications?.let { notifications ->
                adapter.submitList(notifications) {
                    if (data.scrollToTop) list.scrollToPosition(0)
                }
            }
        }

        viewModel.tabState(group).collectLatestLA(viewLifecycleOwner) { state ->
            binding.swipeRefresh.isRefreshing = state.isRefreshing
            if (state.showBottomSheet && state.selectedItem != null) showOptions(state.selectedItem)
        }
    }

    private fun showOptions(item: NotificationWithUserData) {
        // A sheet already shown (e.g. restored) is kept rather than stacked.
        if (childFragmentManager.findFragmentByTag(BOTTOM_SHEET_TAG) != null) return
        val actions = mutableListOf<Action>()
        if (item.readable != false) {
            actions += if (item.read) {
                Action(R.drawable.ic_email, R.string.action_notification_unread, NotificationActions.MarkUnread)
            } else {
                Action(R.drawable.ic_check, R.string.action_notification_read, NotificationActions.MarkRead)
            }
        }
        if (item.deletable != false) {
            actions += Action(R.drawable.ic_delete, R.string.action_notification_delete, NotificationActions.Delete)
        }
        ActionsBottomSheet.newInstance(actions, this).show(childFragmentManager, BOTTOM_SHEET_TAG)
    }

    override fun onNotificationClicked(notification: NotificationWithUserData, position: Int) {
        if (!notification.read && notification.readable != false) {
            viewModel.onEvent(NotificationsTabFragmentEvent.MarkAsRead(notification.id, group, showLoading = false))
        }
        val deepLink = NotificationsDeeplinkHelper.getDeepLinkFromNotification(notification.eventType, notification.path)
        val navController = findNavController()
        if (deepLink != null && navController.graph.hasDeepLink(deepLink)) {
            navController.navigate(deepLink)
        } else if (isEventTypeNotSupportedOnMobile(notification.eventType)) {
            if (childFragmentManager.findFragmentByTag(INFO_DIALOG_TAG) == null) {
                InfoDialogFragment.newInstance(
                    getString(R.string.notification_action_not_available_title),
                    getString(R.string.notification_action_not_available_desc),
                ).show(childFragmentManager, INFO_DIALOG_TAG)
            }
        }
    }

    override fun onNotificationMoreOptionsClicked(notification: NotificationWithUserData, position: Int) {
        viewModel.showBottomSheet(group, notification)
    }

    override fun onLastItemReached() {
        viewModel.onEvent(NotificationsTabFragmentEvent.FetchMoreNotifications(group))
    }

    override fun onNotificationExpandClicked(notification: NotificationWithUserData) {
        viewModel.toggleExpanded(notification)
    }

    override fun onActionClicked(action: BottomSheetAction) {
        (childFragmentManager.findFragmentByTag(BOTTOM_SHEET_TAG) as? BottomSheetDialogFragment)?.dismiss()
        val item = viewModel.tabState(group).value.selectedItem
        viewModel.showBottomSheet(group, null)
        if (item == null) return
        when (action) {
            NotificationActions.MarkRead -> viewModel.onEvent(NotificationsTabFragmentEvent.MarkAsRead(item.id, group))
            NotificationActions.MarkUnread -> viewModel.onEvent(NotificationsTabFragmentEvent.MarkAsUnread(item.id, group))
            NotificationActions.Delete -> viewModel.onEvent(NotificationsTabFragmentEvent.DeleteNotification(item.id, group))
            else -> {}
        }
    }

    override fun onCancel() {
        viewModel.showBottomSheet(group, null)
    }

    companion object {
        private const val GROUP_KEY = "NOTIFICATION_GROUP"
        private const val BOTTOM_SHEET_TAG = "NOTIFICATION_OPTIONS_BOTTOM_SHEET_TAG"
        private const val INFO_DIALOG_TAG = "INFO_DIALOG_TAG"

        fun newInstance(group: NotificationGroup) = NotificationsTabFragment().apply {
            arguments = bundleOf(GROUP_KEY to group.name)
        }
    }
}
