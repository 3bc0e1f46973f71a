/*
 * Shows the trash filter categories and lets the user open a category's editor, clear filters, and
 * save or discard the changes. The fragment-scoped TrashFiltersViewModel holds loading and save
 * state, the category list, and the possible and selected filters. The activity-scoped
 * ArchiveTrashFilterViewModel is shared with the category screens. Possible and selected filters
 * are pushed into it, and edits posted there come back through updatedFilters, are applied with
 * setSelectedFilters and then cleared. System back, the toolbar arrow and the confirm dialog all
 * lead through handleBackPress or navigateUp, and a done state after saving also navigates up.
 */
package com.valvivik.android.ui.archive_trash.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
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
class TrashFiltersFragment :
    Hilt_TrashFiltersFragment<ArchiveTrashFragmentFiltersBinding>(),
    FilterCategoriesAdapter.FilterCategoryClickListener, ConfirmActionDialogFragment.ConfirmActionDialogFragmentListener {

    private val viewModel by viewModels<TrashFiltersViewModel>()

   /**
    * Scoped to the activity, so the fragments reached from filterCategoryClicked get this same
    * instance and can exchange filter changes through it.
    */
   private val archiveTrashFilterViewModel by activityViewModels<ArchiveTrashFilterViewModel>()
    private val filtersAdapter by lazy { FilterCategoriesAdapter(this) }
    /**
     * Created disabled and enabled only after it is registered in onCreate, so system back is
     * routed to handleBackPress and can ask before discarding changes.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed and won't intercept back on other screens.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ArchiveTrashFragmentFiltersBinding {
        return ArchiveTrashFragmentFiltersBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            handleBackPress()
        }
        binding.toolbar.inflateMenu(R.menu.clear_save_menu)
        updateMenu()

        binding.toolbar.setOnMenuItemClickListener { item ->

            if (item.itemId==R.id.menuOptionClear){
                viewModel.clearAllFilters()
                updateMenu()
            }
            if (item.itemId==R.id.menuOptionSave){
                // While viewerButton is enabled, Save shows the permission message instead of
                // saving; it is set disabled below, so saving goes ahead by default.
                if (binding.viewerButton.isEnabled){
                    showPermissionErrorMessage()

                }else{
                    saveChanges()
                }
            }

            // Returning true marks every menu click as handled, including items that matched
            // neither id.
            true
        }
        viewModel.stateFlow.collectLA(viewLifecycleOwner) { trashFiltersState ->
            if (trashFiltersState.errorType != null) {
                handleError(trashFiltersState.errorType!!)
                // Resetting the error after handling keeps a later emission of the same state from
                // showing it again.
                viewModel.resetStateError()
            }
        }
        binding.viewerButton.isEnabled=false
        // The save menu item copies action.isEnabled, so updateMenu must run after each change to
        // the action button. For example, while loading, both are disabled regardless of
        // saveEnabled.
        viewModel.filtersFragmentState.collectLA(viewLifecycleOwner) { archiveTrashFiltersState ->
            if (archiveTrashFiltersState.loading) {
                binding.progressBar.root.isVisible = true
                binding.action.isEnabled = false
                updateMenu()
            } else {
                binding.progressBar.root.isVisible = false
                binding.action.isEnabled = archiveTrashFiltersState.saveEnabled
                updateMenu()

            }
            if (archiveTrashFiltersState.done) {
                // The done flag is cleared before leaving so that collecting the state again
                // doesn't trigger a second navigateUp.
                viewModel.clearDoneFlag()
                findNavController().navigateUp()
            }
            // An empty list is never submitted, so the adapter keeps showing the previous
            // categories.
            if (archiveTrashFiltersState.filterCategories.isNotEmpty()) {
                filtersAdapter.submitList(archiveTrashFiltersState.filterCategories)
            }
        }

        viewModel.possibleFilters.collectLA(viewLifecycleOwner) { possibleFilters ->
            possibleFilters?.let {
                archiveTrashFilterViewModel.setPossibleFilters(it)
            }
        }

        viewModel.selectedFilters.collectLA(viewLifecycleOwner) { selectedFilters ->
            archiveTrashFilterViewModel.initSelectedFilters(selectedFilters)
        }

        // A null value means no pending update. Clearing after applying stops the same update from
        // being applied twice.
        archiveTrashFilterViewModel.updatedFilters.collectLA(viewLifecycleOwner) { updatedFilters ->
            updatedFilters?.let {
                viewModel.setSelectedFilters(it)
                archiveTrashFilterViewModel.clearUpdates()
            }
        }


        binding.RV.adapter = filtersAdapter
        binding.action.setOnClickListener {
            saveChanges()
        }

        binding.viewerButton.setOnClickListener{
            showPermissionErrorMessage()
        }
    }

    private fun showSaveMenuItem() {
        val saveMenuItem = binding.toolbar.menu.findItem(R.id.menuOptionSave)
        saveMenuItem.isVisible = true
        saveMenuItem.isEnabled = binding.action.isEnabled
        saveMenuItem.colorizeMenuItem(requireContext(), R.string.menu_save, R.color.seed)
    }


    /**
     * Kept enabled while coloured as disabled, so a tap still reaches the menu listener, which
     * then shows the permission message.
     */
    private fun styleSaveMenuItemAsDisabled() {
        val saveMenuItem = binding.toolbar.menu.findItem(R.id.menuOptionSave)
        saveMenuItem.isVisible = true
        saveMenuItem.isEnabled = true
        saveMenuItem.colorizeMenuItem(requireContext(), R.string.menu_save, R.color.disabled_item_menu)
    }

    private fun showPermissionErrorMessage() {
        val snackbar = makeSnackbar(binding.root, getString(R.string.filters_permission_error_message), Snackbar.LENGTH_SHORT)
        snackbar.setAnchorView(R.id.action)
        snackbar.show()
    }

    private fun saveChanges() {
        viewModel.saveFilters()
    }



    /**
     * Clear is enabled only when some filter is selected and nothing is loading. For example, an
     * empty selection leaves it disabled.
     */
    private fun updateMenu(){
        binding.toolbar.menu.findItem(R.id.menuOptionClear)?.isEnabled=viewModel.selectedFilters.value.isNotEmpty()&&(!viewModel.filtersFragmentState.value.loading)

        // In landscape the bottom action button is hidden, while INVISIBLE keeps its space, and
        // Save is shown in the toolbar instead.
        if(requireActivity().isLandscape()){
            binding.action.visibility=View.INVISIBLE
            if(binding.viewerButton.isEnabled){
                styleSaveMenuItemAsDisabled()
            }else{
                showSaveMenuItem()
            }
        }
    }


    /**
     * The category type picks the destination screen. The created-by screen receives no icon, and
     * other category types do nothing.
     */
    override fun filterCategoryClicked(item: FilterCategory) {
        when(item.info.category){
            FilterUiCategory.TEXT->{
                navigate(TrashFiltersFragmentDirections.actionTrashFiltersFragmentToArchiveTrashFilterTextFragment(
                    key = item.key,
                    title = item.info.title.asString(requireContext()),
                    categoryIconRes = item.info.categoryIconRes
                ))
            }
            FilterUiCategory.BOARDS->{
                navigate(TrashFiltersFragmentDirections.actionTrashFiltersFragmentToTrashFilterBoardsFragment(
                    key = item.key,
                    title = item.info.title.asString(requireContext()),
                    categoryIconRes = item.info.categoryIconRes
                ))
            }
            FilterUiCategory.CREATED_BY->{
                navigate(TrashFiltersFragmentDirections.actionTrashFiltersFragmentToTrashCreatedByFilterFragment(
                    key = item.key,
                    title = item.info.title.asString(requireContext()),
                ))            }
            else->{}
        }

    }


    /**
     * Removes every possible filter under this category's key through the shared view model. The
     * result returns via updatedFilters. An unknown key removes nothing.
     */
    override fun filterCategoryCleared(item: FilterCategory) {
        viewModel.possibleFilters.value?.get(item.key)?.forEach {
            archiveTrashFilterViewModel.removeFilter(it.filter)
        }
        updateMenu()
        }


    private fun handleBackPress() {
        // saveEnabled serves as the unsaved-changes signal, so a confirmation is shown only when
        // there is something to lose.
        if (viewModel.filtersFragmentState.value.saveEnabled) {
            showConfirmDialog()
        } else {
            findNavController().navigateUp()
        }
    }

    private fun showConfirmDialog() {
        val title = getString(R.string.discard_changes_title)
        val description = getString(R.string.discard_changes_description)
        val dialog = ConfirmActionDialogFragment.newInstance(title, description, R.string.discard_changes_button, R.drawable.ic_discard)

        // The tag check keeps repeated back presses from stacking a second confirmation dialog.
        if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_DIALOG_TAG") == null) {
            dialog.show(childFragmentManager, "CONFIRM_ACTION_DIALOG_TAG")
        }
    }

    /**
     * Confirming discards the edits by leaving without calling saveFilters.
     */
    override fun actionConfirmed() {
        findNavController().navigateUp()
    }

}
