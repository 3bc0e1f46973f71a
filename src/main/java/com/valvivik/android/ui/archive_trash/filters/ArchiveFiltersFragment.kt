/*
 * Lets the user review and edit the archive/trash filter categories, then save or discard them.
 * The fragment-scoped ArchiveFiltersViewModel loads the possible and selected filters and passes
 * them to the activity-scoped ArchiveTrashFilterViewModel. Child filter screens opened from a
 * category row can then read them. Edits come back through that shared model's updatedFilters and
 * are copied into the local model. Loading, save availability, completion and errors all arrive
 * through collected flows, and each of them recomputes the toolbar menu. A back press is
 * intercepted so that unsaved changes ask for confirmation before leaving.
 */
package com.valvivik.android.ui.archive_trash.filters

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
import com.valvivik.android.databinding.ArchiveTrashFragmentFiltersBinding
import com.valvivik.android.ui.adapter.FilterCategoriesAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.dialogs.ConfirmActionDialogFragment
import com.valvivik.android.utils.collectLA
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.isLandscape
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ArchiveFiltersFragment :
    Hilt_ArchiveFiltersFragment<ArchiveTrashFragmentFiltersBinding>(),
    FilterCategoriesAdapter.FilterCategoryClickListener,
    ConfirmActionDialogFragment.ConfirmActionDialogFragmentListener {

    private val viewModel: ArchiveFiltersViewModel by viewModels()
    /**
     * Activity-scoped, so the same instance is shared with the per-category filter fragments this
     * screen navigates to.
     */
    private val archiveTrashFilterViewModel: ArchiveTrashFilterViewModel by activityViewModels()

    private val filtersAdapter by lazy {
        FilterCategoriesAdapter(this)
    }

    /**
     * Created disabled and only enabled in onCreate, after it has been registered with this
     * fragment as lifecycle owner. That ties its removal to the fragment's lifecycle.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ArchiveTrashFragmentFiltersBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { handleBackPress() }
        binding.toolbar.inflateMenu(R.menu.clear_save_menu)
        updateMenu()

        // Returning true marks every click as handled, including items that match neither id.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menuOptionClear) {
                viewModel.clearAllFilters()
                updateMenu()
            }
            if (menuItem.itemId == R.id.menuOptionSave) {
                // While viewerButton is enabled, Save only shows the permission message and never
                // calls saveFilters.
                if (binding.viewerButton.isEnabled) {
                    showPermissionErrorMessage()
                } else {
                    saveChanges()
                }
            }

            true
        }

        viewModel.stateFlow.collectLA(viewLifecycleOwner) { state ->
            if (state.errorType != null) {
                // The error is reset right after handling, so the same error value is not handled
                // again on the next emission.
                handleError(state.errorType)
                viewModel.resetStateError()
            }
        }

        // Starts disabled, so by default Save proceeds to saveChanges and the permission branches
        // are not taken.
        binding.viewerButton.isEnabled = false
        viewModel.filtersFragmentState.collectLA(viewLifecycleOwner) { state ->
            if (state.loading) {
                binding.progressBar.root.visibility = View.VISIBLE
                binding.action.isEnabled = false
                updateMenu()
            } else {
                binding.progressBar.root.visibility = View.GONE
                // The action button is enabled only when not loading and saveEnabled is true.
                // updateMenu then mirrors this onto the landscape Save item.
                binding.action.isEnabled = state.saveEnabled

                updateMenu()
            }

            if (state.done) {
                // The done flag is cleared before navigating up, so a later emission of the same
                // state does not navigate a second time.
                viewModel.clearDoneFlag()
                findNavController().navigateUp()
            }

            // An empty category list is not submitted, so the adapter keeps whatever list it last
            // showed.
            if (state.filterCategories.isNotEmpty()) {
                filtersAdapter.submitList(state.filterCategories)
            }
        }

        viewModel.possibleFilters.collectLA(viewLifecycleOwner) { filters ->
            if (filters != null) {
                archiveTrashFilterViewModel.setPossibleFilters(filters)
            }
        }

        viewModel.selectedFilters.collectLA(viewLifecycleOwner) { selectedFilters ->
            archiveTrashFilterViewModel.initSelectedFilters(selectedFilters)
        }

        // Edits made on child filter screens return here. clearUpdates consumes them so each
        // update is applied to the local model only once.
        archiveTrashFilterViewModel.updatedFilters.collectLA(viewLifecycleOwner) { updatedFilters ->
            if (updatedFilters != null) {
                viewModel.setSelectedFilters(updatedFilters)
                archiveTrashFilterViewModel.clearUpdates()
            }
        }

        binding.RV.adapter = filtersAdapter

        binding.action.setOnClickListener {
            saveChanges()
        }

        binding.viewerButton.setOnClickListener {
            showPermissionErrorMessage()
        }
    }

    private fun showSaveMenuItem() {
        binding.toolbar.menu.findItem(R.id.menuOptionSave).run {
            isVisible = true
            isEnabled = binding.action.isEnabled
            colorizeMenuItem(requireContext(), R.string.menu_save, R.color.seed)
        }
    }

    private fun styleSaveMenuItemAsDisabled() {
        binding.toolbar.menu.findItem(R.id.menuOptionSave).run {
            isVisible = true
            // Left enabled even though it is tinted as disabled, so a tap still reaches the menu
            // listener and shows the permission message.
            isEnabled = true
            colorizeMenuItem(
                requireContext(),
                R.string.menu_save,
                R.color.disabled_item_menu,
            )
        }
    }

    private fun showPermissionErrorMessage() {
        makeSnackbar(
            binding.root,
            getString(R.string.filters_permission_error_message),
            Snackbar.LENGTH_SHORT,
        ).setAnchorView(R.id.action).show()
    }

    private fun saveChanges() {
        viewModel.saveFilters()
    }

    /**
     * Clear is enabled only when at least one filter is selected and nothing is loading. In
     * landscape the bottom action button is hidden with INVISIBLE, which keeps its layout space,
     * and Save is offered from the toolbar instead. The Save item is styled as disabled when
     * viewerButton is enabled and normal otherwise. In portrait the Save item is left as it is.
     */
    fun updateMenu() {
        binding.toolbar.menu.findItem(R.id.menuOptionClear)
            ?.isEnabled = viewModel.selectedFilters.value.isNotEmpty() &&
            !viewModel.filtersFragmentState.value.loading
        if (requireActivity().isLandscape()) {
            binding.action.visibility = View.INVISIBLE
            if (binding.viewerButton.isEnabled) {
                styleSaveMenuItemAsDisabled()
            } else {
                showSaveMenuItem()
            }
        }
    }

    /**
     * Each handled category opens its own editor with the category key and resolved title. TEXT
     * and BOARDS also pass the category icon, while CREATED_BY does not. Any other category does
     * nothing.
     */
    override fun filterCategoryClicked(item: FilterCategory) {
        when (item.info.category) {
            FilterUiCategory.CREATED_BY -> {
                navigate(
                    ArchiveFiltersFragmentDirections.actionArchiveFiltersFragmentToArchiveCreatedByFilterFragment(
                        item.key,
                        item.info.title.asString(requireContext()),
                    ),
                )
            }

            FilterUiCategory.TEXT -> {
                navigate(
                    ArchiveFiltersFragmentDirections.actionArchiveFiltersFragmentToArchiveTrashFilterTextFragment(
                        item.key,
                        item.info.title.asString(requireContext()),
                        item.info.categoryIconRes,
                    ),
                )
            }

            FilterUiCategory.BOARDS -> {
                navigate(
                    ArchiveFiltersFragmentDirections.actionArchiveFiltersFragmentToArchiveFilterBoardsFragment(
                        item.key,
                        item.info.title.asString(requireContext()),
                        item.info.categoryIconRes,
                    ),
                )
            }

            else -> {
            }
        }
    }

    override fun filterCategoryCleared(item: FilterCategory) {
        // All possible filters under this category's key are removed from the shared model. If
        // possibleFilters is null or has no entry for the key, nothing is removed.
        val itemsToRemove = viewModel.possibleFilters.value?.get(item.key)

        itemsToRemove?.forEach { i ->
            archiveTrashFilterViewModel.removeFilter(i.filter)
        }
        updateMenu()
    }

    private fun handleBackPress() {
        val currentState = viewModel.filtersFragmentState.value
        // saveEnabled is read as the marker of unsaved changes. In that case leaving asks for
        // confirmation first; otherwise the screen closes at once.
        if (currentState.saveEnabled) {
            showConfirmDialog()
        } else {
            findNavController().navigateUp()
        }
    }

    private fun showConfirmDialog() {
        val dialog = ConfirmActionDialogFragment.newInstance(
            getString(R.string.discard_changes_title),
            getString(R.string.discard_changes_description),
            R.string.discard_changes_button,
            R.drawable.ic_discard,
        )
        // The tag check stops a second dialog from being stacked when back is pressed again while
        // one is already showing.
        if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_DIALOG_TAG") == null) {
            dialog.show(childFragmentManager, "CONFIRM_ACTION_DIALOG_TAG")
        }
    }

    override fun actionConfirmed() {
        // Confirming discards the edits by leaving without calling saveFilters.
        findNavController().navigateUp()
    }
}
