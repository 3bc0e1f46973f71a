/*
 * Shows a read-only profile screen driven by the view model's state flow. While the view is at
 * least STARTED, each emitted state toggles the progress bar, enables or greys out the edit menu
 * item, and then either shows the error panel or fills the RecyclerView with the user, field
 * configs and team memberships. The adapter is created on the first complete state, refreshed in
 * place after that, and dropped in onDestroyView so a recreated view builds a new one. Back press
 * and the toolbar's navigation icon both pop the nav back stack. The menu item opens the edit
 * screen.
 */
package com.valvivik.android.ui.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvivik.android.R
import com.valvivik.android.data.model.teams.TeamInfo
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserFieldConfig
import com.valvivik.android.databinding.FragmentProfileBinding
import com.valvivik.android.ui.adapter.ProfilePreviewAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.styleMenuItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ProfilePreviewFragment : Hilt_ProfilePreviewFragment<FragmentProfileBinding>() {

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProfileBinding {
        return FragmentProfileBinding
            .inflate(layoutInflater, container, false)
    }

    private val viewModel: ProfilePreviewViewModel by viewModels()
    /**
     * Stays null until a state arrives with user, userFields and teamMemberships all non-null. It
     * is reset to null when the view is destroyed.
     */
    var adapter: ProfilePreviewAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as owner and enabled from the start, so a system back
        // press pops the nav back stack while the fragment is at least STARTED.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before collection starts, because the collector and showErrorScreen look up the
        // menu item that this call inflates.
        setupToolbar(binding)

        val stateFlow = viewModel.profileFragmentStateFlow

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again when it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->

                    binding.progressBar.root.isVisible = state.isLoading

                    // Edit is styled as enabled only once loading has finished with no error. For
                    // example, isLoading=false with errorType set leaves it styled as disabled.
                    if (!state.isLoading && state.errorType == null) {
                        val menuItem = binding.toolbar.menu.findItem(R.id.menuProfileEditSave)
                        menuItem.styleMenuItem(
                            context = requireContext(),
                            optionName = getString(R.string.menu_edit_profile)
                        )
                    } else {
                        val menuItem = binding.toolbar.menu.findItem(R.id.menuProfileEditSave)
                        menuItem.styleMenuItem(
                            context = requireContext(),
                            optionName = getString(R.string.menu_edit_profile),
                            asDisabled = true
                        )
                    }

                    // An error takes precedence over any data in the same state. The list branch
                    // runs only when all three data fields are non-null, so a partial state leaves
                    // the list as it is.
                    if (state.errorType != null) {
                        showErrorScreen(
                            toolbarTitle = UIText.StringResource(R.string.error_something_went_wrong),
                            errorTitle = UIText.StringResource(R.string.error_something_went_wrong),
                            errorMessage = UIText.StringResource(R.string.error_go_back_and_try_again_text)
                        )
                    } else if (state.user != null && state.userFields != null && state.teamMemberships != null) {
                        state.user.let { user ->
                            if (adapter == null) {
                                initProfileAdapter(
                                    user,
                                    state.userFields,
                                    state.teamMemberships
                                )
                            } else {
                                adapter?.refreshData(
                                    user,
                                    state.userFields,
                                    state.teamMemberships
                                )
                                // The whole list is rebound, because no finer-grained change
                                // information is passed to the adapter.
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupToolbar(binding: FragmentProfileBinding) {
        binding.toolbar.apply {
            title = getString(R.string.profile)

            inflateMenu(R.menu.edit_discard_menu)

            val menuItem = menu.findItem(R.id.menuProfileEditSave)
            menuItem?.setTitle(R.string.menu_edit_profile)

            setNavigationOnClickListener {
                findNavController().popBackStack()
            }

            // The listener ignores which item was clicked, so any menu item resets the list to the
            // top and opens the edit screen.
            setOnMenuItemClickListener {
                binding.rvProfile.scrollToPosition(0)
                navigate(ProfilePreviewFragmentDirections.actionProfilePreviewFragmentToProfileEditFragment())
                true
            }
        }
    }

    fun initProfileAdapter(
        user: User,
        customFields: List<UserFieldConfig>,
        teamMemberships: List<TeamInfo>
    ) {
        adapter = ProfilePreviewAdapter(user, customFields, teamMemberships, viewModel.iconsTypeface)
        binding.rvProfile.adapter = adapter
        // The layout manager is attached only here, together with the first adapter.
        binding.rvProfile.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun showErrorScreen(
        toolbarTitle: UIText,
        errorTitle: UIText,
        errorMessage: UIText,
        @DrawableRes errorDrawable: Int? = R.drawable.common_error
    ) {
        // Hides the edit item entirely, which replaces the disabled styling that the collector
        // applied in the same pass.
        val menuItem = binding.toolbar.menu.findItem(R.id.menuProfileEditSave)
        menuItem.isVisible = false

        binding.toolbar.title = toolbarTitle.asString(requireContext())
        binding.errorTitle.text = errorTitle.asString(requireContext())
        binding.errorMessage.text = errorMessage.asString(requireContext())

        // Passing null hides the image. Leaving the argument out shows the default common_error
        // drawable.
        if (errorDrawable != null) {
            binding.errorImage.setImageResource(errorDrawable)
            binding.errorImage.visibility = View.VISIBLE
        } else {
            binding.errorImage.visibility = View.GONE
        }
        binding.errorHolder.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // Clearing the field makes the next onViewCreated build a fresh adapter. Detaching it from
        // the RecyclerView releases the old view's adapter reference before super.onDestroyView()
        // is called.
        adapter = null
        binding.rvProfile.adapter = null
        super.onDestroyView()
    }
}
