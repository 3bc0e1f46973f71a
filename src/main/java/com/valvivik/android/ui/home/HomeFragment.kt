/*
 * Shows the home screen: a toolbar, a notification bell and a three-page ViewPager2 with recent,
 * favorites and spaces tabs. onViewCreated wires the listeners, the pager adapter and the tab
 * titles. It then collects three flows from the two view models through collector objects, which
 * call back into this fragment's public methods. Breadcrumb fragment results switch the pager to
 * the spaces tab with a space or the other-boards entry selected. Several actions wait for the
 * root view's layout through doOnLayout.
 */
package com.valvivik.android.ui.home

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayoutMediator
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.databinding.FragmentHomeBinding
import com.valvivik.android.ui.dialogs.DifferentTimezoneDialogFragment
import com.valvivik.android.ui.dialogs.InfoDialogFragment
import com.valvivik.android.ui.home.favorites.FavoritesFragment
import com.valvivik.android.ui.home.recent.RecentFragment
import com.valvivik.android.ui.home.spaces.SpacesFragment
import com.valvivik.android.ui.home.spaces.SpacesViewModel
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.animateBellShake
import com.valvivik.android.utils.collectLA
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.themeColor

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Implements the timezone dialog listener so the dialog can ask this fragment to switch the user
 * to the system timezone.
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<FragmentHomeBinding>(),
    DifferentTimezoneDialogFragment.DifferentTimezoneDialogFragmentListener {

    /**
     * Injected by Hilt and read by the theme check and by the timezone alert decision.
     */
    @Inject
    lateinit var preferences: Preferences

    /**
     * Built on first access, so args.spaceId is read only when the pager first asks for the spaces
     * page; the adapter then returns this same instance for that page.
     */
    private val spacesFragment: SpacesFragment by lazy {
        SpacesFragment.newInstance(args.spaceId)
    }

    internal val viewModel: HomeViewModel by viewModels()
    internal val spacesViewModel: SpacesViewModel by viewModels()
    internal val args: HomeFragmentArgs by navArgs()

    /**
     * Tab order is the enum order. Ordinals 0, 1 and 2 are the pager positions, and the entry
     * count is the page count, so reordering or adding entries changes both the adapter and the
     * tab titles.
     */
    enum class HomeTabs { RECENT, FAVORITES, SPACES }

    inner class HomePagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int = HomeTabs.entries.size

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                HomeTabs.RECENT.ordinal -> RecentFragment()
                HomeTabs.FAVORITES.ordinal -> FavoritesFragment()
                else -> spacesFragment
            }
        }
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListenerForDeletedBoardOrLostAccess()

        // Without authentication the view model is not initialised here; onAuthenticationSuccess
        // does it after a re-authentication.
        if (isUserAuthenticated()) {
            viewModel.init()
        }

        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())

        setOnClickListeners()

        // The child fragment manager and the view lifecycle make the pages belong to this
        // fragment's view.
        binding.viewPager.adapter = HomePagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                HomeTabs.RECENT.ordinal -> tab.text = getString(R.string.recent_tab_title)
                HomeTabs.FAVORITES.ordinal -> tab.text = getString(R.string.favorites_tab_title)
                HomeTabs.SPACES.ordinal -> tab.text = getString(R.string.spaces_fragment_title)
            }
        }.attach()

        // Each collector gets this fragment and calls back into its methods as values arrive.
        viewModel.homeFragmentState.collectLA(viewLifecycleOwner, HomeStateCollector(this@HomeFragment))

        viewModel.homeFragmentEvents.collectLA(viewLifecycleOwner, HomeEventCollector(this@HomeFragment))

        spacesViewModel.spacesFragmentState.collectLA(viewLifecycleOwner, HomeSpacesFabCollector(this@HomeFragment))

        checkUpdateTheme()

        // A breadcrumb click either opens the spaces tab on the other-boards entry or on a given
        // space id; an id of -1 leaves the pager as it is.
        setFragmentResultListener("FRAGMENT_RESULT_BREADCRUMB_SPACE_CLICKED") { _, bundle ->
            val openSpacesTab = bundle.getBoolean("FRAGMENT_RESULT_ARG_BREADCRUMB_SHOW_MY_OTHER_BOARDS")
            if (openSpacesTab) {
                setSelectedSpaceMyOtherBoard()
            } else {
                val spaceId = bundle.getLong("FRAGMENT_RESULT_ARG_BREADCRUMB_SPACE_ID")
                if (spaceId != -1L)
                    setSelectedSpaceAndNavigateToSpace(spaceId)
            }
        }
    }

    private fun setOnClickListeners() {
        binding.iconBellNotifications.setOnClickListener {
            navigate(HomeFragmentDirections.actionHomeFragmentToNotificationsFragment())
        }

        binding.fabBackground.setOnClickListener {
            // Tapping the background collapses the extended FAB through the spaces view model.
            spacesViewModel.setIsFabExtended(false)
        }
    }

    private fun setListenerForDeletedBoardOrLostAccess() {
        // Runs after layout and registers on the parent fragment, not on this one; with no parent
        // nothing is registered.
        binding.root.doOnLayout {
            parentFragment?.setFragmentResultListener("BOARD_DELETED_REQUEST_KEY", HomeDeletedBoardListener(this))
        }
    }

    fun updateNotificationBell(notificationCount: Int?) {
        // A null count leaves the bell untouched
        if (notificationCount == 0) {
            binding.iconBellNotifications.colorFilter = null
            binding.iconBellNotifications.isVisible = true
        } else if (notificationCount != null) {
            binding.iconBellNotifications.setColorFilter(
                requireContext().themeColor(android.R.attr.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )
            binding.iconBellNotifications.isVisible = true
            // Shakes only on a changed count: with a stored 2, an emitted 5 shakes and stores 5,
            // and a repeated 5 does not shake again. A count of 0 never updates the stored value.
            if (viewModel.notificationBellCount != notificationCount) {
                binding.iconBellNotifications.doOnLayout { it.animateBellShake() }
                viewModel.notificationBellCount = notificationCount
            }
        }
    }

    private fun checkUpdateTheme() {
        binding.root.doOnLayout {
            // Open the theme options dialog once, while no theme has been applied yet
            if (preferences.themeApplied == null) {
                navigate(HomeFragmentDirections.actionHomeFragmentToUpdateThemeDialogFragment())
                // Once a value is stored, the null check fails on every later layout, so the
                // dialog does not return.
                preferences.themeApplied = "DARK_THEME"
            }
        }
    }

    fun showDifferentTimezoneAlert() {
        // The flag is cleared whether or not the dialog is shown, so later state emissions skip
        // the check until something sets the flag again.
        if (viewModel.checkForTimezoneUpdate) {
            if (UserTimezone.shouldShowDifferentTimezoneAlert(preferences)) {
                val dialog = DifferentTimezoneDialogFragment()
                // The tag lookup keeps a second dialog from stacking on one that is already
                // showing.
                dialog.takeIf { childFragmentManager.findFragmentByTag("DIFFERENT_TIMEZONE_DIALOG_TAG") == null }
                    ?.show(childFragmentManager, "DIFFERENT_TIMEZONE_DIALOG_TAG")
            }
            viewModel.checkForTimezoneUpdate = false
        }
    }

    override fun onUpdateToSystemTimezone() {
        viewModel.updateUserTimezone()
    }

    override fun onAuthenticationSuccess(wasReAuthenticated: Boolean) {
        super.onAuthenticationSuccess(wasReAuthenticated)
        if (wasReAuthenticated) viewModel.init()
    }

    fun setSelectedSpaceAndNavigateToSpace(spaceId: Long) {
        spacesViewModel.setSpaceSelected(spaceId)
        // Passing false jumps to the tab without a smooth-scroll animation.
        binding.viewPager.setCurrentItem(HomeTabs.SPACES.ordinal, false)
    }

    fun setSelectedSpaceMyOtherBoard() {
        spacesViewModel.setMyOtherBoardsSelected()
        binding.viewPager.setCurrentItem(HomeTabs.SPACES.ordinal, false)
    }

    fun showNotificationActionNotAvailableDialog() {
        // Waits for layout so the dialog is shown only once the view is in place; the tag check
        // prevents duplicates.
        binding.root.doOnLayout {
            val title = requireContext().getString(R.string.notification_action_not_available_title)
            val desc = requireContext().getString(R.string.notification_action_not_available_desc)
            val dialog = InfoDialogFragment.newInstance(title, desc)
            if (childFragmentManager.findFragmentByTag("INFO_DIALOG_TAG") == null) {
                dialog.show(childFragmentManager, "INFO_DIALOG_TAG")
            }
        }
    }
}
