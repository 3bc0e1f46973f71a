/*
 * Draws a timeline cell with a formatted date range, a progress bar showing how far the current
 * moment lies between the start and the end, and an optional conditional background tint. bind
 * formats the text, picks the text gravity from the measured text width, and then works out
 * progress at one of two precisions. With showTime set, it counts minutes between zoned
 * date-times. Otherwise it counts whole calendar days in the user's timezone. Subclasses supply
 * the binding, the progress bar, the text view and the available width.
 */
package com.valvivik.android.ui.adapter.view_holder.timeline

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvivik.android.R
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.model.board.TimelineConfiguration
import com.valvivik.android.utils.ConditionalColoringColorsMapper
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.themeColor
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * width is the space for the text in pixels, compared with the width that Paint.measureText
 * returns.
 */
abstract class BaseTimelineViewHolder(
    private val binding: ViewBinding,
    private val progress: ProgressBar,
    private val timeline: TextView,
    private val width: Int
) :
    RecyclerView.ViewHolder(binding.root) {

    private var onClick: (() -> Unit)? = null

    init {
        binding.root.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun bind(
        startDate: String,
        endDate: String,
        configuration: TimelineConfiguration?,
        backgroundColor: String? = null,
        onClick: () -> Unit
    ) {
        this.onClick = onClick
        val backgroundLayers = (binding.root.background.mutate() as LayerDrawable)

        val cellBackground = backgroundLayers.findDrawableByLayerId(R.id.cell_background)

        // If either date is empty, the cell shows blank text and no progress bar, but the
        // background tint below is still applied.
        if (startDate.isEmpty() || endDate.isEmpty()) {
            timeline.text = ""
            progress.visibility = View.GONE
        } else {
            val timelineText = DateFormatter.getFormattedTimelineDateAttributeValue(
                startDate,
                endDate,
                configuration
            )

            // The text is measured with a copy of the view's paint. Text that fits is centered.
            // Wider text starts at the left, so its beginning stays visible.
            val requiredWidth = Paint(timeline.paint).measureText(timelineText)

            if(requiredWidth < width)
            {
                timeline.gravity = Gravity.CENTER
            }else
            {
                timeline.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }

            timeline.text = timelineText

            progress.visibility = View.VISIBLE

            // A null configuration falls into the day-precision branch.
            if (configuration?.showTime == true) {
                val now = ZonedDateTime.now(UserTimezone.zoneId)
                val start = UserTimezone.toZonedDateTime(startDate, true)
                val end = UserTimezone.toZonedDateTime(endDate, true)

                // The primary progress is 100 or 0 only when the range is over or not yet started.
                // While the range is running, the partial value goes into secondaryProgress and
                // the primary value stays 0.
                when {
                    now.isAfter(end) -> {
                        progress.progress = 100
                        progress.secondaryProgress = 100
                    }
                    now.isBefore(start) -> {
                        progress.progress = 0
                        progress.secondaryProgress = 0
                    }
                    else -> {
                        progress.progress = 0

                        val duration = timeDifference(start, now)
                        val fullDuration = timeDifference(start, end)
                        // A zero-length range would divide by zero, so it shows 0. Example: start
                        // 09:00, end 17:00 (480 minutes), now 11:00 gives 120/480 = 0.25, so
                        // secondaryProgress is 25.
                        val value = if (fullDuration != 0L) duration.toDouble() / fullDuration else 0.0
                        progress.secondaryProgress = (value * 100).toInt()
                    }
                }
            } else {
                val now = ZonedDateTime.now(UserTimezone.zoneId).toLocalDate()
                val start = UserTimezone.toZonedDateTime(startDate, false).toLocalDate()
                val end = UserTimezone.toZonedDateTime(endDate, false).toLocalDate()

                when {
                    now.isAfter(end) -> {
                        progress.progress = 100
                        progress.secondaryProgress = 100
                    }
                    now.isBefore(start) -> {
                        progress.progress = 0
                        progress.secondaryProgress = 0
                    }
                    else -> {
                        progress.progress = 0

                        // Example: start on day 1, end on day 11 and today day 6 gives 5/10, so
                        // the bar shows 50. When start and end fall on the same day as today,
                        // fullDuration is 0 and progress is 0.
                        val duration = daysDifference(start, now)
                        val fullDuration = daysDifference(start, end)
                        val value = if (fullDuration != 0L) duration.toDouble() / fullDuration else 0.0
                        progress.secondaryProgress = (value * 100).toInt()
                    }
                }
            }
        }

        // Tinting follows the same rules as the text cells: SRC_ATOP on the cell_background layer
        // or the whole background, and null clears the tint.
        if (backgroundColor != null) {
            (cellBackground ?: binding.root.background).mutate().colorFilter =
                PorterDuffColorFilter(
                    binding.root.context.themeColor(
                        ConditionalColoringColorsMapper.getColorRes(
                            backgroundColor
                        )
                    ), PorterDuff.Mode.SRC_ATOP
                )
        } else {
            (cellBackground ?: binding.root.background).mutate().colorFilter = null
        }
    }

    /**
     * Counts whole minutes and drops any partial minute. The result is negative if endTime comes
     * before startTime.
     */
    private fun timeDifference(startTime: ZonedDateTime, endTime: ZonedDateTime): Long {
        return ChronoUnit.MINUTES.between(startTime, endTime)
    }

    /**
     * Counts whole calendar days between the two dates.
     */
    private fun daysDifference(startTime: LocalDate, endTime: LocalDate): Long {
        return ChronoUnit.DAYS.between(startTime, endTime)
    }
}
