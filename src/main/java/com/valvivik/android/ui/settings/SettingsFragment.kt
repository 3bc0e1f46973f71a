/*
 * Shows the settings screen. Each view fills the avatar, theme description and app version once,
 * keeps the workspace name current from mainViewModel, and sends each row's click to its
 * destination. Logging out runs through SettingsViewModel. The click only starts the request, and
 * the collector navigates to the logout screen once logoutFlow holds a value that is not Loading.
 */
package com.valvivik.android.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.BuildConfig
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.databinding.FragmentSettingsBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.NavSetupUtil
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The settings list of the drawer: profile, workspace switch, account, notifications, theme,
 * version and logout.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<FragmentSettingsBinding>() {

    /**
     * Set during attach by inject(), so it is ready before onViewCreated reads the theme.
     */
    @Inject
    lateinit var preferences: Preferences

    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSettingsBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NavSetupUtil.setupNav(requireActivity() as AppCompatActivity, binding.toolbar, findNavController())

        // When no signed-in user is held, the avatar keeps its layout defaults.
        UsersHolder.me?.user?.let { user ->
            AvatarViewUtil.configureAvatarView(user.id, user.name, user.photoBackgroundColor, user.photoUrls?.thumbnailSmall, binding.profileImage)
        }
        // Only the two exact strings pick automatic or light. Any other value, including a missing
        // one, shows the dark theme label.
        binding.themeDesc.text = getString(
            when (preferences.themeApplied) {
                "AUTOMATIC_THEME" -> R.string.automatic_theme
                "LIGHT_THEME" -> R.string.light_theme
                else -> R.string.dark_theme
            }
        )
        binding.versionValue.text = BuildConfig.VERSION_NAME

        // Asks for the workspace info before collecting. A null value from the flow clears the
        // description text.
        mainViewModel.getWorkspaceInfo()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.workspaceInfo.collect { binding.switchWorkspaceDesc.text = it?.name }
            }
        }
        // The session is gone once the server has answered (or failed to); the logout screen then
        // closes the websocket and opens the sign-in.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.logoutFlow.collect {
                    if (it !is Resource.Loading) navigate(SettingsFragmentDirections.actionSettingsFragmentToLogoutFragment())
                }
            }
        }

        // Profile and theme navigate by destination id, while the other rows use
        // SettingsFragmentDirections actions.
        binding.profile.setOnClickListener { findNavController().navigate(R.id.profilePreviewFragment) }
        binding.workspace.setOnClickListener { navigate(SettingsFragmentDirections.actionSettingsFragmentToSwitchWorkspaceFragment()) }
        binding.manageAccount.setOnClickListener { navigate(SettingsFragmentDirections.actionSettingsFragmentToManageAccountFragment()) }
        binding.notificationSettings.setOnClickListener { navigate(SettingsFragmentDirections.actionSettingsFragmentToNotificationsSettingsFragment()) }
        binding.theme.setOnClickListener { findNavController().navigate(R.id.themeFragment) }
        // Navigation is not done here but by the logoutFlow collector above, once the request
        // leaves Loading.
        binding.logOut.setOnClickListener { viewModel.logout() }
    }
}
