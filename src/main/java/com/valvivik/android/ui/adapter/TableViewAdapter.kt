/*
 * Shows the table as a list of rows, where each row holder's root is a RecyclerView with its own
 * nested TableRowAdapter. All rows share one RecycledViewPool and are registered with one
 * RecyclerViewMultiScroller when created. A full bind sets the row margin and attaches the nested
 * adapter. A changed row arrives through the TableRowDiffUtil payload and only resubmits its
 * cells.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.model.table.RowType
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.data.model.table.TableRow
import com.valvivik.android.databinding.ItemTableRowBinding
import com.valvivik.android.ui.adapter.multiscroll.RecyclerViewMultiScroller
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.utils.px

class TableViewAdapter(
    private val viewPool: RecyclerView.RecycledViewPool,
    private val scroller: RecyclerViewMultiScroller,
    internal val listener: BoardClickListener
) :
    ListAdapter<TableRow, TableViewAdapter.TableRowViewHolder>(TableRowDiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableRowViewHolder {
        val binding =
            ItemTableRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return TableRowViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TableRowViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: TableRowViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The payload is the row's new item list; rebind only the changed cells
        payloads.lastOrNull()?.let { payload ->
            holder.bindChange((payload as List<*>).filterIsInstance<TableItem>())
        }?: kotlin.run {
            // With no payload, the base implementation falls through to the full bind(position)
            // path.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class TableRowViewHolder(
        private val binding: ItemTableRowBinding,
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each holder keeps one nested adapter across recycling. A holder reused for another row
         * therefore diffs the new row against the cells it showed before.
         */
        private val adapter by lazy { TableRowAdapter(listener) }

        init {
            // Registration happens once per holder, at creation, and not on every bind.
            scroller.add(binding.root)
        }

        fun bind(item: TableRow) {
            // The margin is set in both branches because holders are recycled. Only the add-new
            // row gets the 8.px bottom margin; every other row resets it to 0.
            if (item.rowType is RowType.AddNewItemRow) {
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    8.px
            } else {
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    0
            }
            // The adapter is attached only on the first bind, since reassigning it every time
            // would reset the nested list. The animator is nulled to stop change animations, and
            // the shared pool lets cell views be reused across rows.
            if (binding.root.adapter != adapter) {
                binding.root.itemAnimator = null
                binding.root.setRecycledViewPool(viewPool)
                binding.root.adapter = adapter
            }
            adapter.submitList(item.items)
        }

        /**
         * Skips the margin and adapter setup and relies on an earlier full bind having done them.
         */
        fun bindChange(items: List<TableItem>) {
            adapter.submitList(items)
        }

    }
}
