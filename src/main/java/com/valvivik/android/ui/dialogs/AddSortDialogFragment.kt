/*
 * Shows a dialog for adding or editing one sort rule, made of a column and an order. The arguments
 * carry an index (-1 means a new rule), an optional preselected column id and the order as an enum
 * ordinal. Column choices stream from the parent fragment's SortViewModel, while AddSortViewModel
 * holds the current sortBy, orderBy and edited flag. Both dropdown setups seed that state only
 * when it is still null, so a selection the view model already holds is kept instead of being read
 * again from the arguments. The create button hands the held selection to
 * sortViewModel.addEditSort and then closes the dialog.
 */
package com.valvivik.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.data.model.board.SortOrder
import com.valvivik.android.databinding.DialogFragmentAddSortBinding
import com.valvivik.android.ui.adapter.OrderByDropDownAdapter
import com.valvivik.android.ui.adapter.OrderByItem
import com.valvivik.android.ui.adapter.SortByDropDownAdapter
import com.valvivik.android.ui.adapter.SortDialogItem
import com.valvivik.android.ui.board.sort.SortViewModel
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddSortDialogFragment :
    Hilt_AddSortDialogFragment<DialogFragmentAddSortBinding>() {

    companion object {
        private const val INDEX_ID = "indexId"
        private const val SELECTED_COLUMN = "selectedColumnKey"
        private const val SELECTED_ORDER = "selectedOrderKey"

        /**
         * The order is stored as its ordinal and decoded with SortOrder.values() in
         * prepareOrderBySpinner, so reordering the enum constants changes what stored values mean.
         */
        @JvmStatic
        fun newInstance(
            index: Int = -1,
            selectedColumn: String? = null,
            selectedOrder: SortOrder
        ) = AddSortDialogFragment()
            .apply {
                arguments = Bundle().apply {
                    putInt(INDEX_ID, index)
                    putString(SELECTED_COLUMN, selectedColumn)
                    putInt(SELECTED_ORDER, selectedOrder.ordinal)
                }
            }
    }

    private val viewModel: AddSortViewModel by viewModels()

    /**
     * Scoped to the parent fragment so this dialog shares its SortViewModel with the host;
     * requireParentFragment throws if the dialog is not shown as a child fragment.
     */
    private val sortViewModel: SortViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentAddSortBinding =
        DialogFragmentAddSortBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.createButton.setOnClickListener { createItemClicked() }

        val availableSorts = sortViewModel.availableSorts
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                availableSorts.collect {
                    prepareSortByAdapter(it)
                }
            }
        }
        prepareOrderBySpinner()

        // Bundle.getInt returns a plain Int, so the null check is false only when arguments itself
        // is null; an absent key yields 0. For example, index 2 gives the edit labels and -1 gives
        // the add labels.
        if (arguments?.getInt(INDEX_ID) != null) {
            if (arguments?.getInt(INDEX_ID) != -1) {
                binding.createButton.text = getString(R.string.edit_sort)
                binding.title.text = getString(R.string.edit_sort)
            } else {
                binding.createButton.text = getString(R.string.add_new_sort_button)
                binding.title.text = getString(R.string.sort_by)
            }
        } else {
            binding.createButton.text = getString(R.string.add_new_sort_button)
            binding.title.text = getString(R.string.sort_by)
        }

        val currentState = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only in edit mode does the create button follow state.edited, staying disabled
                // until something changes; in add mode its enabled state is left alone.
                currentState.collect { state ->
                    if (arguments?.getInt(INDEX_ID) != null) {
                        if (arguments?.getInt(INDEX_ID) != -1) {
                            binding.createButton.isEnabled = state.edited
                        }
                    }
                }
            }
        }
    }

    private fun prepareSortByAdapter(items: List<SortDialogItem>) {
        val tv =
            binding.columnSpinner.editText as? AutoCompleteTextView
        val adapter = SortByDropDownAdapter(requireContext(), items)
        // Fewer than four columns wrap their content; longer lists are capped at 600 pixels and
        // scroll.
        tv?.setDropDownHeight(if (items.size < 4) ViewGroup.LayoutParams.WRAP_CONTENT else 600)
        tv?.setAdapter(adapter)
        // Seeds the column only on the first pass: a passed column id is matched by columnId,
        // otherwise the first enabled item is taken. The chosen item is marked enabled and pushed
        // to both view models, and the extra true argument is passed only for this seeding.
        if (viewModel.stateFlow.value.sortBy == null) {
            val selected = if (arguments?.getString(SELECTED_COLUMN) != null) {
                items.firstOrNull { it.columnId == arguments?.getString(SELECTED_COLUMN) }
            } else {
                items.firstOrNull { it.enabled }
            }
            selected?.let {
                sortViewModel.setSelectedColumn(it)
                selected.enabled = true
                viewModel.setSelectedColumn(it, true)
            }
        }
        tv?.setText(
            viewModel.stateFlow.value.sortBy?.name?.asString(tv.context)
                ?.run { removeConsecutiveWhitespaces(this) }, false
        )
        // Clicks on disabled items are ignored, leaving the text and both view models unchanged.
        tv?.setOnItemClickListener { _, _, p, _ ->
            val item = adapter.getItem(p) ?: return@setOnItemClickListener
            if (item.enabled) {
                tv.setText(removeConsecutiveWhitespaces(item.name.asString(tv.context)), false)
                sortViewModel.setSelectedColumn(item)
                viewModel.setSelectedColumn(item)
            }
        }
        // With a single column there is nothing to switch to, so the dropdown is enabled only when
        // more than one item exists.
        val enableSortBy = items.size > 1
        // Toggles the nested view inside the column dropdown layout together with the dropdown itself
        (binding.columnSpinner.getChildAt(0) as FrameLayout)
            .getChildAt(2)
            .apply {
                (this as LinearLayout)
                    .getChildAt(1)
                    .let {
                        // These casts throw ClassCastException if the layout hierarchy of
                        // columnSpinner does not match the expected nesting.
                        it as FrameLayout
                        it.getChildAt(0)
                            .isEnabled = enableSortBy
                    }
            }
        binding.columnSpinner.isEnabled = enableSortBy
    }

    private fun prepareOrderBySpinner() {
        val tv =
            binding.orderSpinner.editText as? AutoCompleteTextView
        val adapter = OrderByDropDownAdapter(requireContext(), SortOrder.values().map {
            OrderByItem(it)
        })
        tv?.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        tv?.setAdapter(adapter)
        if (viewModel.stateFlow.value.orderBy == null) {
            // When arguments exist, an absent key reads as ordinal 0; ASC is the fallback only
            // when arguments is null.
            val order =
                arguments?.getInt(SELECTED_ORDER)
                    ?.let { SortOrder.values()[it] } ?: SortOrder.ASC
            adapter.list.firstOrNull { it.sortOrder == order }?.selected = true
            viewModel.setSelectedOrder(order, true)
        }
        // Any orderBy other than ASC, including null, shows the descending label.
        tv?.setText(
            if (viewModel.stateFlow.value.orderBy == SortOrder.ASC)
                context?.getString(R.string.sort_ascending)
            else
                context?.getString(R.string.sort_descending), false
        )
        tv?.setOnItemClickListener { _, _, p, _ ->
            val item = adapter.getItem(p) ?: return@setOnItemClickListener
            tv.setText(
                if (item.sortOrder == SortOrder.ASC)
                    context?.getString(R.string.sort_ascending)
                else
                    context?.getString(R.string.sort_descending),
                false
            )

            // Keeps a single selected flag: the previous item is cleared before the new one is
            // flagged, and notifyDataSetChanged redraws the list.
            adapter.list.firstOrNull { it.selected }?.apply { selected = false }
            viewModel.setSelectedOrder(item.sortOrder)
            item.selected = true
            adapter.notifyDataSetChanged()
        }
    }

    private fun createItemClicked() {
        // If either selection is still null nothing is saved, but the dialog is dismissed anyway.
        if (viewModel.stateFlow.value.sortBy != null && viewModel.stateFlow.value.orderBy != null) {
            // An index of -1 tells addEditSort to add a new rule; any other value identifies the
            // rule to edit.
            val index = arguments?.getInt(INDEX_ID) ?: -1
            val sortUi = viewModel.stateFlow.value.sortBy!!
            val orderUi = viewModel.stateFlow.value.orderBy!!

            // The order travels as its ordinal, matching how newInstance stores it in the
            // arguments.
            sortViewModel.addEditSort(
                index,
                sortUi.columnId,
                sortUi.name,
                orderUi.ordinal
            )
        }
        dismiss()
    }
}
