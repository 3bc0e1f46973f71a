/*
 * Shows and edits the list of sorts for a board view, driving a RecyclerView and a toolbar from
 * the two flows of SortViewModel. The sorts flow feeds the adapter. The state flow sets the
 * progress bar, menu enablement, empty versus list layout and the action button, and navigates up
 * once changes are saved with no pending error. Edit rights combine state.canEdit with a
 * private-view check read from the BoardViewModel shared across board_graph. Adding and editing
 * both go through openEditDialog, which shows AddSortDialogFragment as a child fragment.
 */
package com.valvivik.android.ui.board.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.model.board.SortOrder
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.databinding.FragmentSortBinding
import com.valvivik.android.ui.adapter.SortAdapterListener
import com.valvivik.android.ui.adapter.SortWithColumnName
import com.valvivik.android.ui.adapter.SortsAdapter
import com.valvivik.android.ui.board.BoardViewModel
import com.valvivik.android.ui.dialogs.AddSortDialogFragment
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.makeSnackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

private const val ADD_EDIT_SORT_DIALOG = "ADD_EDIT_SORT_DIALOG"

@AndroidEntryPoint
class SortFragment : Hilt_SortFragment<FragmentSortBinding>(), SortAdapterListener {
    internal val viewModel: SortViewModel by viewModels()
    private val args: SortFragmentArgs by navArgs()
    /**
     * Scoped to the board_graph navigation graph, so the same instance is seen by every
     * destination in that graph; only userType and selectedBoardViewOption are read here.
     */
    private val boardViewModel: BoardViewModel by navGraphViewModels(R.id.board_graph)

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSortBinding = FragmentSortBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val sortsAdapter = SortsAdapter(this)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // Returns true for every item, so each menu click counts as handled, including ids matched
        // by neither branch.
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menuOptionNewSort) {
                openEditDialog(null)
            } else if (item.itemId == R.id.menuOptionClearAll) {
                viewModel.clearAll()
            }
            true
        }
        binding.sortsRv.adapter = sortsAdapter
        // With no item animator, list updates from submitList are applied without change
        // animations.
        binding.sortsRv.itemAnimator = null
        // Fills the empty-state texts and image once and keeps the view hidden; later calls to
        // configureEmptyScreen only change its visibility.
        setupEmptyView()

        binding.action.setOnClickListener {
            // Uses the same permission rule as the enabled state below: blocked unless canEdit or
            // the user owns a private view, and blocked whenever hasFeatureConflicts is set,
            // whatever the role.
            if ((!viewModel.stateFlow.value.canEdit && !isPrivateViewOwnedByUser())
                || viewModel.stateFlow.value.hasFeatureConflicts
            ) {
                showPermissionErrorMessage()
            } else if (viewModel.stateFlow.value.showEmptyScreen == false) {
                // Launched in the activity's scope rather than the view's, so saving is not
                // cancelled when this fragment's view is destroyed.
                requireActivity().lifecycleScope.launch {
                    viewModel.saveChanges()
                }
            } else if (viewModel.stateFlow.value.showEmptyScreen == true) {
                openEditDialog(null)
            }
        }

        binding.viewerButton.setOnClickListener {
            showPermissionErrorMessage()
        }

        val sortsFlow = viewModel.sortsFlow
        val sortsOwner = viewLifecycleOwner
        sortsOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return,
            // resubmitting the latest list.
            sortsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                sortsFlow.collect {
                    sortsAdapter.submitList(it)
                }
            }
        }

        val stateFlow = viewModel.stateFlow
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    binding.progressBar.root.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                    binding.toolbar.menu.findItem(R.id.menuOptionNewSort)?.apply {
                        isEnabled =
                            state.addNewItemEnabled && !state.isLoading && !state.isArchivedOrDeleted
                    }
                    // Gets the same condition as the line above so the colour matches the enabled
                    // state. It runs before the layout switch, so on the empty screen
                    // configureEmptyScreen hides the item again afterwards.
                    styleNewSortMenuItem(state.addNewItemEnabled && !state.isLoading && !state.isArchivedOrDeleted)

                    binding.toolbar.menu.findItem(R.id.menuOptionClearAll)?.apply {
                        isEnabled = !state.allCleared && !state.isLoading && !state.isArchivedOrDeleted
                    }

                    // A null value leaves the current layout untouched.
                    state.showEmptyScreen?.let { show ->
                        if (!show) {
                            configureScreen()
                        } else {
                            configureEmptyScreen()
                        }
                    }

                    // For example, with edited=false, showEmptyScreen=true, not loading,
                    // canEdit=true, no conflicts and not archived, the button is enabled, so the
                    // empty screen can offer a new sort without any edits.
                    binding.action.isEnabled =
                        (state.edited || state.showEmptyScreen == true) &&
                        !state.isLoading &&
                        (state.canEdit || isPrivateViewOwnedByUser()) &&
                        !state.hasFeatureConflicts &&
                        !state.isArchivedOrDeleted

                    // Enabled exactly when editing is blocked by role or conflicts; the
                    // private-view ownership check is not part of this rule.
                    binding.viewerButton.isEnabled = !state.canEdit || state.hasFeatureConflicts

                    // Errors take precedence. Resetting the error state stops the same error from
                    // being handled again on the next emission, and navigation up happens only
                    // when there is no error and savedChanges is true.
                    state.errorType?.let { errorType ->
                        handleError(errorType)
                        viewModel.resetErrorState()
                    } ?: run {
                        if (state.savedChanges) {
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        }
    }

    private fun showPermissionErrorMessage() {
        makeSnackbar(
            binding.root,
            getString(R.string.sort_permission_error_message),
            Snackbar.LENGTH_SHORT,
        ).setAnchorView(R.id.action).show()
    }

    private fun setupEmptyView() {
        binding.errorView.root.visibility = View.GONE
        with(binding) {
            errorView.errorTitle.text = root.context.getString(R.string.no_sort_selected_title)
            errorView.errorTitle.visibility = View.VISIBLE
            errorView.errorMessage.text = root.context.getString(R.string.no_sort_selected_desc)
            errorView.errorMessage.visibility = View.VISIBLE
            errorView.errorImage.setImageResource(R.drawable.empty_box)
            errorView.errorImage.visibility = View.VISIBLE
        }
    }

    /**
     * When the empty view is showing, the list stays hidden during a 1000 ms fade-out and is
     * swapped in only when the animation ends. Otherwise the empty view is hidden at once, and
     * sortsRv visibility is left unchanged.
     */
    internal fun configureScreen() {
        if (binding.errorView.root.isVisible) {
            binding.sortsRv.visibility = View.GONE
            val fadeOut =
                AlphaAnimation(1f, 0f).apply {
                    duration = 1000
                }

            binding.errorView.root.startAnimation(fadeOut)

            fadeOut.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) { }

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.errorView.root.visibility = View.GONE
                        binding.sortsRv.visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animation?) { }
                },
            )
        } else {
            binding.errorView.root.visibility = View.GONE
        }

        with(binding) {
            action.text = root.context.getString(R.string.action_save)
            action.icon = ContextCompat.getDrawable(root.context, R.drawable.ic_check)
        }
        // Makes every toolbar item visible again after configureEmptyScreen hid them.
        binding.toolbar.menu?.apply {
            for (i in 0 until this.size()) {
                this.getItem(i).isVisible = true
            }
        }
    }

    /**
     * Shows the empty view at once with no animation and hides every toolbar item; sortsRv
     * visibility is not touched here.
     */
    internal fun configureEmptyScreen() {
        binding.errorView.root.visibility = View.VISIBLE

        with(binding) {
            action.text = root.context.getString(R.string.action_new_sort)
            action.icon = ContextCompat.getDrawable(root.context, R.drawable.ic_add)
        }
        binding.toolbar.menu?.apply {
            for (i in 0 until this.size()) {
                this.getItem(i).isVisible = false
            }
        }
    }

    /**
     * A null argument means a new sort: column is null and order falls back to ASC. The index
     * comes from findItemIndex, and the available sorts are refreshed before the dialog is built.
     */
    private fun openEditDialog(sortWithColumnName: SortWithColumnName?) {
        val sortIndex = viewModel.findItemIndex(sortWithColumnName)
        viewModel.updateAvailableSorts()
        val column = sortWithColumnName?.sort?.column
        val order = sortWithColumnName?.sort?.order ?: SortOrder.ASC
        val dialog = AddSortDialogFragment.newInstance(sortIndex, column, order)
        // Skips showing if a dialog with this tag is already attached, so repeated taps do not
        // stack dialogs.
        if (childFragmentManager.findFragmentByTag("ADD_EDIT_SORT_DIALOG") == null) {
            dialog.show(childFragmentManager, "ADD_EDIT_SORT_DIALOG")
        }
    }

    override fun onSortItemClicked(item: SortWithColumnName) {
        openEditDialog(item)
    }

    override fun onDeleteIconClicked(item: SortWithColumnName) {
        viewModel.deleteSort(item)
    }

    /**
     * Both branches keep the item visible and differ only in enabled state and tint colour.
     */
    internal fun styleNewSortMenuItem(enabled: Boolean) {
        if (enabled) {
            binding.toolbar.menu?.findItem(R.id.menuOptionNewSort)?.apply {
                isVisible = true
                isEnabled = true
                colorizeMenuItem(requireContext(), R.string.menu_new_sort, R.color.seed)
            }
        } else {
            binding.toolbar.menu?.findItem(R.id.menuOptionNewSort)?.apply {
                isVisible = true
                isEnabled = false
                colorizeMenuItem(requireContext(), R.string.menu_new_sort, R.color.disabled_item_menu)
            }
        }
    }

    // True when the user has a board role and the selected board view is private.
    internal fun isPrivateViewOwnedByUser(): Boolean {
        // The role list counts any of the three roles, not only ADMIN. A null selected view option
        // makes isPrivateView false, so the result is false.
        val isAdmin = listOf("ADMIN", "MEMBER", "OWNER").contains(boardViewModel.userType)
        val isPrivateView = boardViewModel.selectedBoardViewOption?.visibility == BoardViewVisibility.PRIVATE
        return isAdmin && isPrivateView
    }
}
