/*
 * A no-argument callback that asks the task-name holder to show its item options.
 */
package com.valvivik.android.ui.adapter

class TaskNameShowOptionsAction(
    private val holder: TableAdapter.TaskNameViewHolder,
) : () -> @JvmSuppressWildcards Unit {
    override fun invoke() {
        holder.showItemOptions()
    }
}
