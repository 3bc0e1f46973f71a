/*
 * Shows filter items grouped by SourceSpace in a RecyclerView. The map is flattened into one list
 * of (view type, payload) rows, each header row followed by its items, and both view type and
 * binding are chosen from that row. Header rows show totals and a checked or indeterminate
 * checkbox. Checkbox changes go to the listener, and selection is never changed here, so the
 * caller must pass a new map to updateData for the checkboxes to show the new state.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.archive_trash.SourceSpace
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.databinding.ItemFilterBoardBinding
import com.valvivik.android.databinding.ItemFilterHeaderBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class BoardFilterAdapter(
    private val listener: FilterItemClickListener,
    private var sectionedItems: Map<SourceSpace, List<FilterItem>>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    /**
     * Row index equals adapter position; the payload is a SourceSpace for header rows and a
     * FilterItem for item rows.
     */
    private val data = mutableListOf<Pair<Int, Any>>() // Pair to hold view type and corresponding data

    /**
     * Builds the initial rows from the constructor map, the same way setData does.
     */
    init {
        // Prepare the data list with headers and items
        sectionedItems.forEach { (header, items) ->
            data.add(Pair(VIEW_TYPE_HEADER, header))
            data.addAll(items.map { Pair(VIEW_TYPE_ITEM, it) })
        }
    }

    /**
     * Rows follow map iteration order, and empty sections still get a header, e.g. {A:[x, y],
     * B:[]} becomes [header A, x, y, header B].
     */
    private fun setData(sectionedItems: Map<SourceSpace, List<FilterItem>>) {
        // Prepare the data list with headers and items
        data.clear()
        sectionedItems.forEach { (header, items) ->
            data.add(Pair(VIEW_TYPE_HEADER, header))
            data.addAll(items.map { Pair(VIEW_TYPE_ITEM, it) })
        }
    }

    fun updateData(newSectionedItems: Map<SourceSpace, List<FilterItem>>) {
        // Must be replaced as well as the rows, because SectionViewHolder looks up its items in
        // sectionedItems when it binds.
        sectionedItems = newSectionedItems
        setData(newSectionedItems)
        // Full refresh, so every visible row is bound again.
        notifyDataSetChanged() // Notify RecyclerView of data change
    }

    /**
     * viewType comes from getItemViewType; any value other than the two constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val binding = ItemFilterHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SectionViewHolder(binding)
            }

            VIEW_TYPE_ITEM -> {
                val binding = ItemFilterBoardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below hold because each row's type and payload are added together.
        val (viewType, item) = data[position]
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                val sectionHolder = holder as SectionViewHolder
                sectionHolder.bind(item as SourceSpace)
            }

            VIEW_TYPE_ITEM -> {
                val itemHolder = holder as ItemViewHolder
                itemHolder.bind(item as FilterItem)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = data[position].first

    /**
     * Callbacks only report the user's choice; the adapter does not update FilterItem.selected
     * itself.
     */
    interface FilterItemClickListener {
        fun filterItemClicked(
            filterItem: FilterItem,
            isChecked: Boolean,
        )

        /**
         * For a header toggle, the list holds only the items whose selected state differs from the
         * new state.
         */
        fun filterItemsClicked(
            filterItems: List<FilterItem>,
            isChecked: Boolean,
        )
    }

    inner class SectionViewHolder(val binding: ItemFilterHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SourceSpace) {
            binding.apply {
                // Falls back to the raw title when the cleaned result is null.
                val sectionTitle = item.title.removeConsecutiveWhitespaces() ?: (item.title)
                // Every header passes id 0L.
                AvatarViewUtil.configureAvatarView(
                    id = 0L,
                    name = sectionTitle,
                    color = item.color,
                    photoUrl = item.iconUrls?.thumbnailNormal ?: item.iconUrls?.thumbnailSmall,
                    avatarView = avatarView,
                )

                // Configure visibility of the private/default badge
                badge.isVisible = (item.private ?: false) || (item.default ?: false)
                // Private takes priority over default when both are true.
                if (item.private == true) {
                    binding.badge.setImageResource(R.drawable.ic_private_view_badge)
                } else if (item.default == true) binding.badge.setImageResource(R.drawable.ic_default_board_view)
                headerTitle.text = sectionTitle

                // Configure header checkbox (for selecting the full section)
                headerCheckBox.setOnCheckedChangeListener(null)

                // Calculate the number of items in the section and how many are checked
                val allItems = sectionedItems[item]!!
                // The !! holds because each header row was built from a key of this same map.
                // Totals sum numberOfItems, while fullSize and selectedSize count entries.
                val allItemIds = allItems.sumOf { it.numberOfItems }
                val selectedItems = allItems.filter { it.selected }
                val selectedItemIds = selectedItems.sumOf { it.numberOfItems }
                val fullSize = allItems.size
                val selectedSize = selectedItems.size

                // Check if all items are selected, deselected, or indeterminate
                if (selectedSize > 0) {
                    // E.g. three items with counts 2, 5 and 1, of which the first two are
                    // selected: the text is "(7/8)" and the box is checked with the indeterminate
                    // drawable, since 2 != 3.
                    binding.numberOfSelectedItems.text = "(${selectedItemIds}/${allItemIds})"
                    // The listener was cleared above and is attached only at the end of bind, so
                    // setting the state here does not call filterItemsClicked.
                    binding.headerCheckBox.isChecked = true
                    if (selectedSize == fullSize) binding.headerCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard) else binding.headerCheckBox.setButtonDrawable(
                        R.drawable.custom_check_box_indeterminate,
                    )
                } else {
                    // When nothing is selected, only the total is shown.
                    binding.numberOfSelectedItems.text = "(${allItemIds})"
                    binding.headerCheckBox.isChecked = false
                    binding.headerCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                }

                // Tapping the row toggles the checkbox, which fires the listener attached next.
                // E.g. in the indeterminate state the box is checked, so a tap unchecks it and
                // sends the selected items with false.
                root.setOnClickListener {
                    binding.headerCheckBox.toggle()
                }
                // Click listener to toggle all checkboxes in this section
                headerCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    listener.filterItemsClicked(sectionedItems[item]?.filter { it.selected != isChecked } ?: emptyList(), isChecked)
                }
            }
        }
    }

    inner class ItemViewHolder(val binding: ItemFilterBoardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FilterItem) {
            binding.apply {
                // Configure visibility of the private badge
                badge.isVisible = item.isPrivateBoard
                name.text = item.filter.displayText.removeConsecutiveWhitespaces()

                // Detached first so that setting isChecked does not fire a listener left from an
                // earlier bind on this recycled holder.
                selected.setOnCheckedChangeListener(null)
                selected.isChecked = item.selected
                numberOfItems.text = "(${item.numberOfItems})"
                // The row tap goes through the checkbox, so the listener reports it the same way
                // as a direct check.
                binding.root.setOnClickListener {
                    binding.selected.toggle()
                }
                // Notify the listener when this item is checked or unchecked
                selected.setOnCheckedChangeListener { _, isChecked ->
                    listener.filterItemClicked(item, isChecked)
                }
            }
        }
    }
}
