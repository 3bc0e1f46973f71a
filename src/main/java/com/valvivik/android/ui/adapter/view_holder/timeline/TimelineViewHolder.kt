/*
 * Timeline cell passing the progress bar, name view and given width to BaseTimelineViewHolder,
 * with width last in that call.
 */
package com.valvivik.android.ui.adapter.view_holder.timeline

import com.valvivik.android.databinding.TableItemTimelineBinding

class TimelineViewHolder(binding: TableItemTimelineBinding, width: Int) :
    BaseTimelineViewHolder(binding, binding.progressBar, binding.name, width)
