/*
 * Shows the tags of one filter category, chosen by the navigation key, as checkable chips with a
 * parent checkbox that selects or clears them all. The activity-scoped filter model supplies the
 * possible and selected filters and receives every change. A fragment-scoped model keeps this
 * screen's item list, search query and per-item selection. Each emission of its filter items
 * redraws the counts, the checkbox state and all chips. A chip tap or parent toggle first updates
 * the shared model, then the local list, which triggers that redraw.
 */
package com.valvivik.android.ui.board.filters.tag_filter

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.chip.Chip
import com.valvivik.android.R
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.databinding.FragmentFilterTagBinding
import com.valvivik.android.ui.adapter.FilterStatusAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.filters.FilterViewModel
import com.valvivik.android.ui.board.filters.LocalFilterCategoryViewModel
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.getDp
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TagFilterFragment : Hilt_TagFilterFragment<FragmentFilterTagBinding>(),
  FilterStatusAdapter.FilterItemClickListener {
  /**
   * Shared with the activity, so selections made here stay visible to the other filter screens.
   */
  private val viewModel: FilterViewModel by activityViewModels()
  /**
   * Scoped to this fragment, so the item list and search query are kept for this screen only.
   */
  private val localFilterCategoryViewModel: LocalFilterCategoryViewModel by viewModels()

  private val args: TagFilterFragmentArgs by navArgs()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.toolbar.title = getString(R.string.filters_category_fragment_title, args.title)
    binding.attributeName.text = args.title
    binding.icon.setImageResource(args.categoryIconRes)
    binding.toolbar.setNavigationOnClickListener {
      findNavController().navigateUp()
    }

    val lifecycleOwner = viewLifecycleOwner

    lifecycleOwner.lifecycleScope.launch {
      lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.possibleFilters.collect { possibleFilters ->
          val filterItems = possibleFilters[args.key]
          // The local list is seeded from the shared model only while updatedFilters is null; once
          // it holds a value, these emissions no longer overwrite local selections.
          if (viewModel.updatedFilters.value == null) {
            localFilterCategoryViewModel.initWithFilterItemList(filterItems)
          }
        }
      }
    }

    lifecycleOwner.lifecycleScope.launch {
      lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.selectedFilters.collect { selectedFilters ->
          if (viewModel.updatedFilters.value == null) {
            localFilterCategoryViewModel.updateWithFilterList(selectedFilters)
          }
        }
      }
    }

    binding.toolbar.menu.findItem(R.id.search)?.let { items ->
      val searchView = items.actionView as SearchView
      searchView.setQuery(localFilterCategoryViewModel.searchQuery, false)
      searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
          searchView.clearFocus()
          return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
          localFilterCategoryViewModel.setQuery(newText ?: "")
          return true
        }

      })
    }

    // Only items whose selection differs from the new state are sent to the shared model, so
    // filters already added are not added again. Every item is copied with the new state and the
    // local list is rebuilt, which emits and redraws the chips.
    val parentCheckBoxListener = { _: CompoundButton, isChecked: Boolean ->
      val filtersToChange = mutableListOf<Filter>()
      val updatedFilterItems = mutableListOf<FilterItem>()
      localFilterCategoryViewModel.allItems.forEach { filterItem ->
        if (filterItem.selected != isChecked) {
          filtersToChange.add(filterItem.filter)
        }

        updatedFilterItems.add(filterItem.copy(selected = isChecked))

      }
      if (isChecked) {
        viewModel.addAllFilters(filtersToChange)
      } else {
        viewModel.removeAllFilters(filtersToChange)
      }

      localFilterCategoryViewModel.initWithFilterItemList(updatedFilterItems)
    }

    lifecycleOwner.lifecycleScope.launch {
      lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        localFilterCategoryViewModel.filterItems.collect { filterItems ->
          binding.parentCheckBox.setOnCheckedChangeListener(null)
          // Counts add up numberOfItems over allItems, not the search result. Example: counts 3, 5
          // and 2 with only the 5 selected give "(5/10)", a checked box and the indeterminate
          // drawable.
          val totalCount = localFilterCategoryViewModel.allItems.sumOf { it.numberOfItems }
          val selectedItemsCount = localFilterCategoryViewModel.allItems.filter { it.selected }
            .sumOf { it.numberOfItems }
          if (selectedItemsCount > 0) {
            binding.numberOfSelectedItems.text = "($selectedItemsCount/$totalCount)"
            binding.parentCheckBox.isChecked = true
            if (selectedItemsCount == totalCount) {
              binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
            } else {
              binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_indeterminate)
            }
          } else {
            binding.numberOfSelectedItems.text = "($totalCount)"
            binding.parentCheckBox.isChecked = false
            binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
          }
          binding.parentCheckBox.setOnCheckedChangeListener(parentCheckBoxListener)

          // Header visibility follows the emitted list, which the search query may have narrowed.
          binding.header.isVisible = filterItems.isNotEmpty()

          // Chips are rebuilt from scratch on each emission, so a chip never keeps a stale
          // selection.
          binding.tagGroup.removeAllViews()

          localFilterCategoryViewModel.filterItems.value.forEach { filterItem ->
            val chip = Chip(requireContext())
            chip.text = getString(
              R.string.filter_tags,
              filterItem.filter.displayText,
              filterItem.numberOfItems
            )
            chip.setTextColor(
              ContextCompat.getColorStateList(
                requireContext(),
                R.color.chip_text_color
              )
            )
            chip.chipStrokeWidth = 10.getDp().toFloat()
            chip.setChipStrokeColorResource(ColorsMapper.getColorRes(filterItem.color))
            chip.setChipBackgroundColorResource(ColorsMapper.getChipColorRes(filterItem.color))

            chip.isCloseIconVisible = false
            chip.isCheckable = true
            chip.setCheckedIconResource(R.drawable.ic_check)
            chip.checkedIconTint =
              ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            // Set before the listener is attached, so restoring the state does not call
            // filterItemClicked.
            chip.isChecked = filterItem.selected

            chip.setOnCheckedChangeListener { _, isChecked ->
              filterItemClicked(filterItem, isChecked)
            }

            binding.tagGroup.addView(chip)
          }

          // Shown when no item is left to display, for example when the search matches nothing.
          binding.emptyView.isVisible = localFilterCategoryViewModel.filterItems.value.isEmpty()

        }
      }
    }

    binding.header.setOnClickListener {
      // Toggling fires parentCheckBoxListener, so tapping the header selects or clears all items
      // like the checkbox does.
      binding.parentCheckBox.toggle()
    }

  }

  /**
   * Updates the shared model first, then the local item, whose emission redraws counts and chips.
   */
  override fun filterItemClicked(filterItem: FilterItem, isChecked: Boolean) {
    if (isChecked) {
      viewModel.addFilter(filterItem.filter)
    } else {
      viewModel.removeFilter(filterItem.filter)
    }
    localFilterCategoryViewModel.update(filterItem, isChecked)
  }

  override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
    FragmentFilterTagBinding.inflate(inflater, container, false)

}
