/*
 * Fills an activity-log row that shows a text attribute changing from an old value to a new one.
 * Both values pass through removeConsecutiveWhitespaces before they are shown. For a link, each
 * non-empty side is tinted with the theme's primary color and forwards its Uri to the adapter's
 * listener when tapped. An empty link side shows the no-value string instead.
 */
package com.valvivik.android.ui.adapter

import android.net.Uri
import android.view.View
import com.valvivik.android.R
import com.valvivik.android.databinding.ItemActivityTextAttributeChangedBinding
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.themeColor

internal class OldNewValueViewInitializer(
    private val oldValue: String?,
    private val newValue: String?,
    private val isLink: Boolean,
    private val adapter: ItemActivitiesAdapter,
    private val oldUri: Uri?,
    private val newUri: Uri?,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val binding = ItemActivityTextAttributeChangedBinding.bind(view)
        // A null value is shown as empty text, which stays visible unless the link
        // branch replaces it.
        binding.oldText.text = oldValue.orEmpty().removeConsecutiveWhitespaces()
        binding.newText.text = newValue.orEmpty().removeConsecutiveWhitespaces()

        if (isLink) {
            // The check uses the raw value, so text made only of whitespace still counts as a link
            // here.
            if (!oldValue.isNullOrEmpty()) {
                binding.oldText.setTextColor(
                    binding.oldText.context.themeColor(
                        android.R.attr.colorPrimary,
                    ),
                )
                // The tap does nothing when the Uri is null, so link text that is not empty can
                // still be inert.
                binding.oldText.setOnClickListener { oldUri?.let { adapter.listener.onLinkClicked(it) } }
            } else {
                // This overwrites the empty text set above with the placeholder string.
                binding.oldText.text = binding.root.context.getString(R.string.no_value)
            }
            if (!newValue.isNullOrEmpty()) {
                binding.newText.setTextColor(
                    binding.oldText.context.themeColor(
                        android.R.attr.colorPrimary,
                    ),
                )
                binding.newText.setOnClickListener { newUri?.let { adapter.listener.onLinkClicked(it) } }
            } else {
                binding.newText.text = binding.root.context.getString(R.string.no_value)
            }
        }
    }
}
