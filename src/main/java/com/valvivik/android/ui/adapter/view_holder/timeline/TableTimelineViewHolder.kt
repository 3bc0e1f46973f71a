/*
 * Timeline cell for tables, which wires the binding's progress bar, name view and given width.
 */
package com.valvivik.android.ui.adapter.view_holder.timeline

import com.valvivik.android.databinding.TableItemTimelineBinding

class TableTimelineViewHolder(binding: TableItemTimelineBinding, width: Int) :
    BaseTimelineViewHolder(binding, binding.progressBar, binding.name, width)
