/*
 * Joins two view models. FiltersViewModel, scoped to this fragment, loads the board's possible and
 * selected filters, tracks loading and save state, and saves. FilterViewModel, scoped to the
 * activity, carries the selection to the category screens and back. Data loops: possibleFilters
 * and selectedFilters are pushed into FilterViewModel, category screens publish updatedFilters,
 * and this fragment feeds them back with setSelectedFilters and then clears them. Every back
 * action, from the toolbar or the system, goes through handleBackPress, which asks for
 * confirmation while saveEnabled is true.
 */
package com.valvivik.android.ui.board.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.model.board.filters.FilterCategory
import com.valvivik.android.data.model.board.filters.FilterUiCategory
import com.valvivik.android.databinding.FragmentFiltersBinding
import com.valvivik.android.ui.adapter.FilterCategoriesAdapter
import com.valvivik.android.ui.dialogs.ConfirmActionDialogFragment
import com.valvivik.android.utils.collectLA
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint

/**
 * The filters of a board view: one row a category with the number of selected filters, a switch
 * for applying them to subitems, and save. Each category opens its own screen, which edits the
 * selection through the activity's FilterViewModel; the edits come back here and are saved into
 * the view's configuration.
 */
@AndroidEntryPoint
class FiltersFragment :
    Hilt_FiltersFragment<FragmentFiltersBinding>(),
    FilterCategoriesAdapter.FilterCategoryClickListener,
    ConfirmActionDialogFragment.ConfirmActionDialogFragmentListener {

    private val viewModel: FiltersViewModel by viewModels()
    /**
     * Scoped to the activity, so the category screens opened from here get this same instance.
     */
    private val filterViewModel: FilterViewModel by activityViewModels()

    /**
     * Created once on first access and reused across view recreations. This fragment is its click
     * listener.
     */
    private val filtersAdapter by lazy { FilterCategoriesAdapter(this) }

    /**
     * Enabled from construction, so while it is registered it takes every system back press.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the dispatcher uses it only while
        // the fragment is started and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFiltersBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { handleBackPress() }
        binding.toolbar.inflateMenu(R.menu.clear_save_menu)
        // The menu's save item is hidden; saving goes through the action button instead.
        binding.toolbar.menu.findItem(R.id.menuOptionSave)?.isVisible = false
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menuOptionClear) {
                viewModel.clearAllFilters()
            }
            // Every menu click counts as handled, including items other than clear.
            true
        }
        binding.RV.adapter = filtersAdapter

        viewModel.stateFlow.collectLA(viewLifecycleOwner) { state ->
            state.errorMessageUiText?.let {
                binding.root.makeSnackbar(it.asString(requireContext())).show()
                // Resetting after showing keeps the same error from reappearing on the next state
                // emission.
                viewModel.resetStateError()
            }
        }

        viewModel.filtersFragmentState.collectLA(viewLifecycleOwner) { state ->
            binding.progressBar.root.visibility = if (state.loading) View.VISIBLE else View.GONE
            // Save works only when the view model allows it and nothing is loading.
            binding.action.isEnabled = state.saveEnabled && !state.loading
            // Reads selectedFilters at the moment of this emission, so the item refreshes only
            // when filtersFragmentState emits.
            binding.toolbar.menu.findItem(R.id.menuOptionClear)?.isEnabled =
                viewModel.selectedFilters.value.isNotEmpty() && !state.loading
            viewModel.board?.let { filterViewModel.boardTitle = it.title }

            // The listener is removed before isChecked is set, so this state-driven update does
            // not call setApplyFiltersToSubitems back.
            binding.subitemsSwitch.setOnCheckedChangeListener(null)
            binding.subitemsSwitch.isChecked = state.applyFiltersToSubitems
            binding.subitemsSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setApplyFiltersToSubitems(isChecked)
            }

            if (state.done) {
                // The flag is cleared before leaving, so the same done state does not trigger a
                // second navigateUp.
                viewModel.clearDoneFlag()
                findNavController().navigateUp()
            }
            // An empty list is ignored, so the adapter keeps the last non-empty categories.
            if (state.filterCategories.isNotEmpty()) {
                filtersAdapter.submitList(state.filterCategories)
            }
        }

        viewModel.possibleFilters.collectLA(viewLifecycleOwner) { filters ->
            if (filters != null) {
                filterViewModel.setPossibleFilters(filters)
            }
        }

        viewModel.selectedFilters.collectLA(viewLifecycleOwner) { selectedFilters ->
            filterViewModel.initSelectedFilters(selectedFilters)
        }

        filterViewModel.updatedFilters.collectLA(viewLifecycleOwner) { updatedFilters ->
            if (updatedFilters != null) {
                viewModel.setSelectedFilters(updatedFilters)
                // Cleared after being applied, so a new view collecting the flow does not apply
                // the same update twice.
                filterViewModel.clearUpdates()
            }
        }

        binding.action.setOnClickListener {
            if (viewModel.canEdit) {
                viewModel.saveConfiguration()
            } else {
                // Without edit rights nothing is saved; only the message is shown.
                showPermissionErrorMessage()
            }
        }
    }

    private fun showPermissionErrorMessage() {
        // Anchored to the action button so the snackbar appears above it.
        makeSnackbar(
            binding.root,
            getString(R.string.filters_permission_error_message),
            Snackbar.LENGTH_SHORT,
        ).setAnchorView(R.id.action).show()
    }

    override fun filterCategoryClicked(item: FilterCategory) {
        // The title is resolved to a String here because the navigation arguments take plain
        // strings. PERSON and CREATED_BY screens get no icon, and any other category does nothing.
        val title = item.info.title.asString(requireContext())
        when (item.info.category) {
            FilterUiCategory.STATUS -> navigate(
                FiltersFragmentDirections.actionFiltersFragmentToFilterStatusFragment(item.key, title, item.info.categoryIconRes),
            )
            FilterUiCategory.TAG -> navigate(
                FiltersFragmentDirections.actionFiltersFragmentToFilterTagFragment(item.key, title, item.info.categoryIconRes),
            )
            FilterUiCategory.TEXT -> navigate(
                FiltersFragmentDirections.actionFiltersFragmentToFilterTextFragment(item.key, title, item.info.categoryIconRes),
            )
            FilterUiCategory.PERSON -> navigate(
                FiltersFragmentDirections.actionFiltersFragmentToFilterPersonFragment(item.key, title),
            )
            FilterUiCategory.CREATED_BY -> navigate(
                FiltersFragmentDirections.actionFiltersFragmentToCreatedByFragment(item.key, title),
            )
            else -> {}
        }
    }

    /**
     * Drops every selected filter of the category.
     */
    override fun filterCategoryCleared(item: FilterCategory) {
        // Nothing happens if possible filters are not loaded or the category key is absent.
        // Otherwise all of the category's possible filters are passed for removal, and the result
        // comes back through updatedFilters.
        viewModel.possibleFilters.value?.get(item.key)?.let { items ->
            filterViewModel.removeAllFilters(items.map { it.filter })
        }
    }

    private fun handleBackPress() {
        // saveEnabled stands for unsaved changes here.
        if (viewModel.filtersFragmentState.value.saveEnabled) {
            val dialog = ConfirmActionDialogFragment.newInstance(
                getString(R.string.discard_changes_title),
                getString(R.string.discard_changes_description),
                R.string.discard_changes_button,
                R.drawable.ic_discard,
            )
            // The tag check stops repeated back presses from stacking a second dialog.
            if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_DIALOG_TAG") == null) {
                dialog.show(childFragmentManager, "CONFIRM_ACTION_DIALOG_TAG")
            }
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * Called by the confirmation dialog; the screen is left without saving.
     */
    override fun actionConfirmed() {
        findNavController().navigateUp()
    }
}
