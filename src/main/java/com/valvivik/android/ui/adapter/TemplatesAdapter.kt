/*
 * Shows board templates in a RecyclerView list: a thumbnail, a name, a description that can be
 * expanded, a bullet list of advantages, a "new" badge, the creator's avatar and a choose button
 * that is disabled when the template cannot be picked. ListAdapter holds the items and diffs them
 * through TemplatesDiffUtilCallback. The adapter does not track which items are expanded. Each
 * bind reads the expanded state from listOfExpandedTemplateIds, and each toggle is only reported
 * through TemplatesListener.onDetailsExpanded or onDetailsCollapsed. So after a rebind, an item is
 * shown expanded only if its id is in that list.
 */
package com.valvivik.android.ui.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.board.template.Template
import com.valvivik.android.data.model.board.template.ThemeType
import com.valvivik.android.databinding.ItemTemplateBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class TemplatesAdapter(
    val listener: TemplatesListener,
    val listOfExpandedTemplateIds: List<Long>
) : ListAdapter<Template, TemplatesAdapter.TemplateViewHolder>(TemplatesDiffUtilCallback()) {

    /**
     * Turns the arrow from 0 to -180 degrees over 300 ms. onDescriptionClicked treats a rotation
     * of exactly 0 as collapsed, so these end values must stay in step with that check.
     */
    private fun animateOpen(expandView: View) {
        ObjectAnimator.ofFloat(expandView, View.ROTATION, 0f, -180f).apply {
            duration = 300L
            start()
        }
    }

    /**
     * Turns the arrow back from -180 to 0 degrees, which onDescriptionClicked then reads as
     * collapsed.
     */
    private fun animateClose(hideView: View) {
        ObjectAnimator.ofFloat(hideView, View.ROTATION, -180f, 0f).apply {
            duration = 300L
            start()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val binding = ItemTemplateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TemplateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Returns the adapter position, not the template id, so an item's id changes whenever the item
     * moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Gives every position its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class TemplateViewHolder(private val binding: ItemTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: Template) {
            binding.templateName.text = item.name.removeConsecutiveWhitespaces()
            binding.templateDesc.text = item.description

            // Uses the android URL of the first file with the DARK theme. The value is null when
            // there is no such file or it has no URL.
            val darkThemeUrl = item.files.firstOrNull { it.theme == ThemeType.DARK }?.android

            // Loads the URL if there is one and the default template drawable otherwise. The same
            // drawable is also shown if the load fails.
            Glide.with(binding.templateImage.context)
                .load(darkThemeUrl ?: R.drawable.default_template )
                .error(R.drawable.default_template )
                .centerCrop()
                .into(binding.templateImage)

            // Holders are reused, so the expanded or collapsed state must be set again from the
            // caller's list on every bind.
            if (listOfExpandedTemplateIds.contains(item.id)) {
                showTemplateDetails(item)
            } else {
                hideTemplateDetails()
            }
            binding.descriptionHolder.isVisible =
                !item.description.isNullOrBlank()

            fun calculateDescriptionArrowVisibility() {
                binding.templateDescArrow.isVisible =
                    binding.templateDesc.layout.getEllipsisCount(0) != 0
            }

            // The current layout can be read only if the view is laid out and no new layout is
            // pending. Otherwise the check waits for the next layout pass. The listener removes
            // itself so that listeners don't pile up over rebinds.
            if (binding.templateDesc.isLaidOut && !binding.templateDesc.isLayoutRequested) {
                calculateDescriptionArrowVisibility()
            } else {
                binding.templateDesc.addOnLayoutChangeListener(object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        calculateDescriptionArrowVisibility()
                    }
                })
            }

            binding.descriptionHolder.setOnClickListener {
                onDescriptionClicked(item)
            }

            // The badge is shown only when lastUpdatedAt is set and DateFormatter reports that
            // less than a month has passed since it.
            binding.labelNew.isVisible =
                item.lastUpdatedAt != null && DateFormatter.hasPassedLessThenAMonth(item.lastUpdatedAt)
            // A template can be chosen if it is global or template creation is available, and it
            // has no feature conflicts. For example, global=true with hasFeatureConflicts=true
            // gives false.
            val shouldEnableChooseButton =
                (item.global || FeaturesAccessHolder.isBoardTemplateCreateAvailable()) && !item.hasFeatureConflicts
            binding.chooseTemplate.isEnabled = shouldEnableChooseButton
            if (!shouldEnableChooseButton) {
                // Clears the image listener left by an earlier enabled bind, so a disabled card
                // cannot open the image action.
                binding.templateImage.setOnClickListener(null)
                binding.templateCard.alpha = 0.38f
                // Overlay that catches taps on a disabled template and explains why it can't be chosen
                binding.invisibleViewForDisabledState.isVisible = true
                binding.invisibleViewForDisabledState.setOnClickListener {
                    // Only the first reason that matches is shown. If a non-global template also
                    // has conflicts while creation is unavailable, only the "not available"
                    // message appears.
                    when {
                        !item.global && !FeaturesAccessHolder.isBoardTemplateCreateAvailable() -> {
                            makeSnackbar(binding.root, binding.root.context.getString(R.string.custom_templates_are_not_available)).show()
                        }
                        item.hasFeatureConflicts ->  {
                            makeSnackbar(binding.root, binding.root.context.getString(R.string.template_with_conflicts)).show()
                        }
                    }
                }
            } else {
                // Resets alpha and hides the overlay, because this holder may have been bound to a
                // disabled item before.
                binding.templateCard.alpha = 1f
                binding.invisibleViewForDisabledState.isVisible = false
                binding.templateImage.setOnClickListener { listener.onTemplateImageClicked(item) }
                binding.chooseTemplate.setOnClickListener {
                    listener.onChosenTemplate(
                        item.name,
                        item.id
                    )
                }
            }

            // Avatar uses thumbnailNormal, falling back to thumbnailSmall when that is null.
            if (item.createdBy != null) {
                binding.createdBy.isVisible = true
                binding.createdByName.isVisible = true
                binding.createdByName.text = item.createdBy.name
                AvatarViewUtil.configureAvatarView(
                    item.createdBy.id,
                    item.createdBy.name,
                    item.createdBy.photoBackgroundColor,
                    item.createdBy.photoUrls?.thumbnailNormal
                        ?: item.createdBy.photoUrls?.thumbnailSmall,
                    binding.createdBy,
                    ProgressDrawable.createStandardProgressDrawable(binding.root.context),
                    item.createdBy.deleted
                )
            } else {
                // Hides the creator views so a recycled holder does not keep the previous item's
                // creator.
                binding.createdBy.isVisible = false
                binding.createdByName.isVisible = false
            }
        }

        private fun onDescriptionClicked(item: Template) {
            // A rotation of exactly 0 means collapsed. Any other value, including one in the
            // middle of an animation, collapses the item.
            if (binding.templateDescArrow.rotation == 0f) {
                animateOpen(binding.templateDescArrow)
                listener.onDetailsExpanded(item.id)
                showTemplateDetails(item)
            } else {
                animateClose(binding.templateDescArrow)
                listener.onDetailsCollapsed(item.id)
                hideTemplateDetails()
            }
        }

        private fun hideTemplateDetails() {
            binding.templateUsefulForLabel.isVisible = false
            binding.templateAdvantages.isVisible = false
            // The collapsed description gets one line, which is the line the ellipsis check
            // inspects.
            binding.templateDesc.maxLines = 1
        }

        /**
         * The advantages text is set even when it is null or empty. The label and list are made
         * visible only when there are entries, so when there are none they stay as
         * hideTemplateDetails left them.
         */
        private fun showTemplateDetails(item: Template) {
            binding.templateAdvantages.text = item.advantages.formatToBulletList()
            binding.templateDesc.maxLines = Integer.MAX_VALUE
            if (!item.advantages.isNullOrEmpty()) {
                binding.templateUsefulForLabel.isVisible = true
                binding.templateAdvantages.isVisible = true
            }
        }
    }
}

/**
 * Puts a bullet and two spaces before each entry and joins the entries with newlines. For example,
 * ["A","B"] gives "•  A\n•  B". An empty list gives an empty string and a null list gives null.
 */
private fun List<String>?.formatToBulletList(): String? =
    this?.joinToString(separator = "\n") { "\u2022  $it" }
