/*
 * Screen for choosing a parent item from a searchable list. In one mode it converts the current
 * item into a subitem; in the other it moves a subitem to a different parent. The mode comes from
 * the `typeOfScreen` navigation argument, which is compared with the `TypesOfScreen` ordinals. Two
 * collectors run while the view is started: one applies `stateFlow` to the loading bar, button,
 * texts, errors and outcome, and one feeds `itemsFlow` into the adapter. A list selection reaches
 * the view model through `onItemSelected`, and the button or the confirmation dialog then calls
 * `changeParentItem`, whose outcome comes back through `stateFlow` as a fragment result plus
 * navigation.
 */
package com.valvivik.android.ui.task.convert_to_subitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentConvertToSubitemBinding
import com.valvivik.android.ui.dialogs.ConfirmActionDialogFragment

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class ConvertToSubitemAndChangeParentFragment :
    Hilt_ConvertToSubitemAndChangeParentFragment<FragmentConvertToSubitemBinding>(),
    ItemsAndGroupsAdapter.ItemAdapterListener,
    ConfirmActionDialogFragment.ConfirmActionDialogFragmentListener {

    /**
     * `typeOfScreen` is an Int matched against enum ordinals; a value matching neither ordinal
     * leaves the title, button action and results all unset.
     */
    private val args: ConvertToSubitemAndChangeParentFragmentArgs by navArgs()
    private val viewModel: ConvertToSubitemViewModel by viewModels()
    /**
     * Created on first access and kept for the fragment's lifetime, so the same adapter is
     * reattached when the view is recreated.
     */
    private val adapter by lazy { ItemsAndGroupsAdapter(listener = this) }

    /**
     * The ordinals 0 and 1 are what callers pass as `typeOfScreen`, so reordering these constants
     * changes the meaning of existing navigation calls.
     */
    enum class TypesOfScreen {
        CONVERT_TO_SUBITEM,
        CHANGE_PARENT_ITEM
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentConvertToSubitemBinding {
        return FragmentConvertToSubitemBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        // The search item is optional; if the menu lacks it, the search wiring is skipped
        // entirely.
        binding.toolbar.menu.findItem(R.id.search)?.let { searchItem ->
            val searchView = searchItem.actionView as SearchView
            // Restores the view model's filter after view recreation. The text listener is
            // attached afterwards, so this restore does not echo back into `setSearchFilter`.
            searchView.setQuery(viewModel.stateFlow.value.searchFilter, false)
            searchView.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    // Submitting only hides the keyboard, because filtering already happens on
                    // every text change.
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        searchView.clearFocus()
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // A null query is treated as an empty filter.
                        viewModel.setSearchFilter(newText.orEmpty())
                        return true
                    }
                },
            )
        }

        binding.items.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return; `stateFlow` re-delivers its
            // current value, so the whole UI is reapplied on each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect {
                    binding.progressBar.root.isVisible = it.isLoading
                    // The button is enabled only when there are changes and no load is running;
                    // for example, hasChanges true with isLoading true gives a disabled button.
                    binding.fab.isEnabled = it.hasChanges && !it.isLoading
                    setFragmentTexts(it)
                    if (it.errorType != null) {
                        handleError(it.errorType)
                        // The error is cleared after handling so the same error is not handled
                        // again on the next emission or restart.
                        viewModel.resetErrorState()
                    }

                    // When `wsDeleted` is set, the result reports failure plus deletion under the
                    // request key of the current mode, and the stack pops back to `boardFragment`,
                    // keeping the board itself on the stack.
                    if (it.wsDeleted) {
                        if (args.typeOfScreen == TypesOfScreen.CONVERT_TO_SUBITEM.ordinal) {
                            val result =
                                bundleOf(
                                    CONVERT_TO_SUBITEM_RESULT_IS_OK_KEY to false,
                                    CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED to true,
                                )
                            setFragmentResult(CONVERT_TO_SUBITEM_REQUEST_KEY, result)
                        } else if (args.typeOfScreen == TypesOfScreen.CHANGE_PARENT_ITEM.ordinal) {
                            val result =
                                bundleOf(
                                    CHANGE_SUBITEM_PARENT_RESULT_IS_OK_KEY to false,
                                    CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED to true,
                                )
                            setFragmentResult(CHANGE_SUBITEM_PARENT_REQUEST_KEY, result)
                        }

                        findNavController().popBackStack(R.id.boardFragment, false)
                    }

                    // On success, the result reports ok and not deleted, then only one level is
                    // popped.
                    if (it.done) {
                        if (args.typeOfScreen == TypesOfScreen.CONVERT_TO_SUBITEM.ordinal) {
                            val result =
                                bundleOf(
                                    CONVERT_TO_SUBITEM_RESULT_IS_OK_KEY to true,
                                    CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED to false,
                                )
                            setFragmentResult(CONVERT_TO_SUBITEM_REQUEST_KEY, result)
                        } else if (args.typeOfScreen == TypesOfScreen.CHANGE_PARENT_ITEM.ordinal) {
                            val result =
                                bundleOf(
                                    CHANGE_SUBITEM_PARENT_RESULT_IS_OK_KEY to true,
                                    CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED to false,
                                )
                            setFragmentResult(CHANGE_SUBITEM_PARENT_REQUEST_KEY, result)
                        }

                        findNavController().navigateUp()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.itemsFlow.collect {
                    // The label is hidden whenever the list is empty, for example when the search
                    // filter matches nothing.
                    binding.txtLabel.isVisible = it.isNotEmpty()
                    adapter.submitList(it)
                }
            }
        }

        // In convert mode, an item that already has subitems needs confirmation first; the
        // confirmed path returns through `actionConfirmed`. Unmatched ordinals do nothing.
        binding.fab.setOnClickListener {
            when (args.typeOfScreen) {
                TypesOfScreen.CONVERT_TO_SUBITEM.ordinal -> {
                    if (viewModel.doesThisItemHaveSubitems()) {
                        showConfirmConversionDialog()
                    } else {
                        viewModel.changeParentItem()
                    }
                }
                TypesOfScreen.CHANGE_PARENT_ITEM.ordinal -> {
                    viewModel.changeParentItem()
                }
            }
        }
    }

    /**
     * Runs on every state emission, so titles and labels follow name changes. A null entity or
     * child name falls back to the default strings.
     */
    private fun setFragmentTexts(it: ConvertToSubitemFragmentState) {
        val entityName = it.entityName ?: requireContext().getString(R.string.default_entity_name)
        val childEntityName = it.childEntityName ?: requireContext().getString(R.string.default_child_entity_name)

        when (args.typeOfScreen) {
            TypesOfScreen.CONVERT_TO_SUBITEM.ordinal -> {
                binding.toolbar.title = requireContext().getString(R.string.convert_to_subitem, childEntityName)
                binding.fab.text = requireContext().getString(R.string.convert)
                binding.fab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_subitem)
            }
            TypesOfScreen.CHANGE_PARENT_ITEM.ordinal -> {
                binding.toolbar.title = requireContext().getString(R.string.change_parent_item, entityName)
                binding.fab.text = requireContext().getString(R.string.change)
                binding.fab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_archive_type_item)
            }
        }
        binding.txtLabel.text = requireContext().getString(R.string.choose_a_parent_item, entityName)
        binding.items.setupEmptyView(
            title = getString(R.string.search_no_matching_items_title, entityName),
            description = getString(R.string.search_no_matching_description),
            drawableId = R.drawable.no_matching_found,
        )
    }

    private fun showConfirmConversionDialog() {
        // Reads the current state snapshot at click time rather than waiting for an emission.
        val entityName = viewModel.stateFlow.value.entityName ?: requireContext().getString(R.string.default_entity_name)
        val childEntityName = viewModel.stateFlow.value.childEntityName ?: requireContext().getString(R.string.default_child_entity_name)

        val dialogTitle = getString(R.string.convert_to_subitem_dialog_title, childEntityName)
        val dialogDescription = getString(R.string.convert_to_subitem_dialog_desc, entityName, childEntityName)
        val dialog =
            ConfirmActionDialogFragment.newInstance(
                title = dialogTitle,
                description = dialogDescription,
                positiveButtonText = R.string.convert,
                positiveButtonIcon = R.drawable.ic_convert_to_subitem_dialog,
            )
        // Checking the tag first prevents a second dialog from stacking on repeated taps or on top
        // of one restored after recreation.
        if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_DIALOG_TAG") == null) {
            dialog.show(childFragmentManager, "CONFIRM_ACTION_DIALOG_TAG")
        }
    }

    override fun onItemSelected(
        item: ItemWithGroup,
        isSelected: Boolean,
    ) {
        // Only selections are forwarded; a deselection is ignored, so the view model keeps the
        // last chosen id, title and `groupId`.
        if (isSelected) viewModel.setSelectedGroup(item.id, item.title, item.groupId)
    }

    override fun actionConfirmed() {
        // Makes the same call as the button path used for items without subitems.
        viewModel.changeParentItem()
    }

    /**
     * Keys for the request and the result bundle, read by whichever screen listens for these
     * results.
     */
    companion object {
        const val CONVERT_TO_SUBITEM_REQUEST_KEY = "CONVERT_TO_SUBITEM_REQUEST_KEY"
        const val CHANGE_SUBITEM_PARENT_REQUEST_KEY = "CHANGE_SUBITEM_PARENT_REQUEST_KEY"
        const val CONVERT_TO_SUBITEM_RESULT_IS_OK_KEY = "CONVERT_TO_SUBITEM_RESULT_IS_OK_KEY"
        const val CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED = "CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED"
        const val CHANGE_SUBITEM_PARENT_RESULT_IS_OK_KEY = "CHANGE_SUBITEM_PARENT_RESULT_IS_OK_KEY"
        /**
         * Holds the same string as `CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED`, so reading either
         * constant reads the same bundle entry.
         */
        const val CHANGE_SUBITEM_PARENT_RESULT_ITEM_IS_DELETED = "CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED"
    }
}
